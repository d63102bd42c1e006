/*
 * A PageInfo page of answer rows, each an answer detail plus its answerId, with a total count
 * declared in this class.
 */
package com.obsavio.findroom.model;

public class DiscoveryQuestionAnswerListInfo extends PageInfo<DiscoveryQuestionAnswerListInfo.RecordsBean> {
    /**
     * Declared here rather than taken from PageInfo; it is 0 when never set.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    /** An answer row: the answer as its detail shows it, with its id. */
    public static class RecordsBean extends DiscoveryAnswerDetailInfo {
        /**
         * Defaults to 0 when absent.
         */
        private int answerId;

        public int getAnswerId() {
            return answerId;
        }
    }
}
