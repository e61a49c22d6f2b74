/*
 * Remaining-time response; time is a primitive int, so an absent value reads as 0.
 */
package jalderex.module;

/**
 * 考试剩余时间: data.time 秒
 */
public class QuizTimeData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int time;

        public int getTime() {
            return time;
        }
    }
}
