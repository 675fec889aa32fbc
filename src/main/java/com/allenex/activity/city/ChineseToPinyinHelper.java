package com.allenex.activity.city;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字取其第一个读音，其他字符原样保留；结果不为空
 */
public class ChineseToPinyinHelper {

    private static ChineseToPinyinHelper instance = new ChineseToPinyinHelper();
    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private ChineseToPinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static ChineseToPinyinHelper getInstance() {
        return instance;
    }

    public String getPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] all = null;
            try {
                all = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            pinyin.append(all != null && all.length > 0 ? all[0] : String.valueOf(c));
        }
        // 空名称归入 "#"
        return pinyin.length() > 0 ? pinyin.toString() : "#";
    }
}
