/*
 * Holds the check-in counter data for one airport. It has the airport's name and one entry per
 * airline, each naming a terminal and a counter.
 */
package com.allenex.javabean;

import java.util.List;

/**
 * 值机专柜数据：机场名称和各航空公司的值机柜台
 */
public class TravelZhiJiZhuanGuiDataBean {
    private String airport_name;
    /**
     * Stays null until set. Callers should check before iterating.
     */
    private List<CheckinCountersEntity> checkin_counters;

    public String getAirport_name() {
        return airport_name;
    }

    public void setAirport_name(String airport_name) {
        this.airport_name = airport_name;
    }

    public List<CheckinCountersEntity> getCheckin_counters() {
        return checkin_counters;
    }

    public void setCheckin_counters(List<CheckinCountersEntity> checkin_counters) {
        this.checkin_counters = checkin_counters;
    }

    /**
     * One airline's counter location. Terminal and counter are free-form strings, shown as given.
     */
    public static class CheckinCountersEntity {
        private String airline_name;
        private String terminal;
        private String counter;

        public String getAirline_name() {
            return airline_name;
        }

        public void setAirline_name(String airline_name) {
            this.airline_name = airline_name;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getCounter() {
            return counter;
        }

        public void setCounter(String counter) {
            this.counter = counter;
        }
    }
}
