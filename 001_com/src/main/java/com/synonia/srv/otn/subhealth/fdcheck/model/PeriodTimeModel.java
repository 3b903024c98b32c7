package com.synonia.srv.otn.subhealth.fdcheck.model;

public class PeriodTimeModel {
    private final Long startTime;
    private final Long endTime;
    private final Long period;

    /**
     * Package-private, so code outside this package must go through the builder.
     */
    PeriodTimeModel(Long startTime, Long endTime, Long period) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.period = period;
    }

    public static PeriodTimeModelBuilder builder() {
        return new PeriodTimeModelBuilder();
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public Long getPeriod() {
        return this.period;
    }

    /**
     * Mutable staging object: each setter stores its value and returns this for chaining, and
     * build copies the current values into a new PeriodTimeModel, so one builder can produce
     * several models.
     */
    public static class PeriodTimeModelBuilder {
        private Long startTime;
        private Long endTime;
        private Long period;

        PeriodTimeModelBuilder() {
        }

        public PeriodTimeModelBuilder startTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public PeriodTimeModelBuilder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public PeriodTimeModelBuilder period(Long period) {
            this.period = period;
            return this;
        }

        public PeriodTimeModel build() {
            return new PeriodTimeModel(startTime, endTime, period);
        }

        public String toString() {
            return "PeriodTimeModel.PeriodTimeModelBuilder(startTime=" + this.startTime + ", endTime=" + this.endTime + ", period=" + this.period + ")";
        }
    }
}
