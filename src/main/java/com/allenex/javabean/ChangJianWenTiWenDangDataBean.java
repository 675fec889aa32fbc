/*
 * Wraps a list of entries that pair an integer id with a single string, answer_and_question. The
 * nested static class is the entry record, and the outer class only holds the list.
 */
package com.allenex.javabean;

import java.util.List;

public class ChangJianWenTiWenDangDataBean {

    private List<HelpAndFeedbackEntity> help_and_feedback;

    public void setHelp_and_feedback(List<HelpAndFeedbackEntity> help_and_feedback) {
        this.help_and_feedback = help_and_feedback;
    }

    public List<HelpAndFeedbackEntity> getHelp_and_feedback() {
        return help_and_feedback;
    }

    public static class HelpAndFeedbackEntity {
        private int id;
        /**
         * One string carries both parts, and this class does not split it.
         */
        private String answer_and_question;

        public void setId(int id) {
            this.id = id;
        }

        public void setAnswer_and_question(String answer_and_question) {
            this.answer_and_question = answer_and_question;
        }

        public int getId() {
            return id;
        }

        public String getAnswer_and_question() {
            return answer_and_question;
        }
    }
}
