/*
 * Holds the outcome of one fiber degradation check: a list of disappeared event numbers, a list of
 * per-fiber degradation algorithm outputs and a break-event algorithm wrapper. The two lists start
 * null until a caller sets them, while breakResult starts as an empty EventBreakAlg, so a fresh
 * instance never returns null from getBreakResult unless setBreakResult(null) is called. Equality,
 * hashing and toString all read the three fields through their getters, so every one of them takes
 * part in value comparison.
 */
package com.synonia.srv.otn.subhealth.fdcheck.model;

import java.util.List;

public class FiberDegradationResult {

    /**
     * 发生消失的光纤事件
     */
    private List<Integer> disappearedEvents;
    /**
     * 恶化算法结果，结构为光纤列表
     */
    private List<FiberDegradationAlgOut> algResult;
    /**
     * 中断事件算法结果的包装
     */
    private EventBreakAlg breakResult = new EventBreakAlg();

    public List<Integer> getDisappearedEvents() {
        return disappearedEvents;
    }

    public List<FiberDegradationAlgOut> getAlgResult() {
        return algResult;
    }

    public EventBreakAlg getBreakResult() {
        return breakResult;
    }

    public void setDisappearedEvents(List<Integer> disappearedEvents) {
        this.disappearedEvents = disappearedEvents;
    }

    public void setAlgResult(List<FiberDegradationAlgOut> algResult) {
        this.algResult = algResult;
    }

    public void setBreakResult(EventBreakAlg breakResult) {
        this.breakResult = breakResult;
    }

    /**
     * Two results are equal only when all three fields match by their own equals; a null field
     * matches only another null field. The canEqual call on the other object keeps the test
     * symmetric if a subclass narrows canEqual.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FiberDegradationResult)) return false;
        final FiberDegradationResult other = (FiberDegradationResult) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$disappearedEvents = this.getDisappearedEvents();
        final Object other$disappearedEvents = other.getDisappearedEvents();
        if (this$disappearedEvents == null ? other$disappearedEvents != null : !this$disappearedEvents.equals(other$disappearedEvents))
            return false;
        final Object this$algResult = this.getAlgResult();
        final Object other$algResult = other.getAlgResult();
        if (this$algResult == null ? other$algResult != null : !this$algResult.equals(other$algResult)) return false;
        final Object this$breakResult = this.getBreakResult();
        final Object other$breakResult = other.getBreakResult();
        if (this$breakResult == null ? other$breakResult != null : !this$breakResult.equals(other$breakResult))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FiberDegradationResult;
    }

    /**
     * Folds the three fields in declaration order as result = result * 59 + fieldHash, with 43 for
     * a null field. With both lists null this gives 1*59+43 = 102, then 102*59+43 = 6061, then
     * 6061*59 plus the hash of breakResult.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $disappearedEvents = this.getDisappearedEvents();
        result = result * PRIME + ($disappearedEvents == null ? 43 : $disappearedEvents.hashCode());
        final Object $algResult = this.getAlgResult();
        result = result * PRIME + ($algResult == null ? 43 : $algResult.hashCode());
        final Object $breakResult = this.getBreakResult();
        result = result * PRIME + ($breakResult == null ? 43 : $breakResult.hashCode());
        return result;
    }

    public String toString() {
        return "FiberDegradationResult(disappearedEvents=" + this.getDisappearedEvents() + ", algResult=" + this.getAlgResult() + ", breakResult=" + this.getBreakResult() + ")";
    }
}
