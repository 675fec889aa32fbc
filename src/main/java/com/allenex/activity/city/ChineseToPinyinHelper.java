/*
 * Turns Chinese text into lowercase pinyin without tones, one char at a time. A place-name table
 * is checked before the pinyin4j lookup. A single shared instance holds the output format, which
 * the private constructor sets once.
 */
package com.allenex.activity.city;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：地名中的多音字取其地名读音，其他汉字取其第一个读音，其他字符原样保留；结果不为空
 */
public class ChineseToPinyinHelper {

    // 地名开头常见的多音字（长沙、重庆、厦门、蚌埠、六安、都江堰、番禺）及其地名读音
    private static final String PLACE_CHARS = "长重厦蚌六都番";
    /**
     * Indexes line up with PLACE_CHARS: the n-th char maps to the n-th reading, so the two must be
     * edited together.
     */
    private static final String[] PLACE_READINGS = {"chang", "chong", "xia", "beng", "lu", "du", "pan"};

    private static ChineseToPinyinHelper instance = new ChineseToPinyinHelper();
    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private ChineseToPinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static ChineseToPinyinHelper getInstance() {
        return instance;
    }

    /**
     * Readings are joined with no separator.
     */
    public String getPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            // A table match wins over the library's readings wherever the char appears in the
            // text, not only at its start.
            int place = PLACE_CHARS.indexOf(c);
            if (place >= 0) {
                pinyin.append(PLACE_READINGS[place]);
                continue;
            }
            String[] all = null;
            try {
                all = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Chars the library has no reading for, such as Latin letters, are kept unchanged, and
            // a polyphone not in the table gets its first listed reading. For example, 重A gives
            // chong from the table and then A, so the result is chongA.
            pinyin.append(all != null && all.length > 0 ? all[0] : String.valueOf(c));
        }
        // 空名称归入 "#"
        return pinyin.length() > 0 ? pinyin.toString() : "#";
    }
}
