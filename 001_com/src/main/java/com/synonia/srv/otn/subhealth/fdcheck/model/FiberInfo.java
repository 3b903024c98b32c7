package com.synonia.srv.otn.subhealth.fdcheck.model;

import com.synonia.srv.otn.subhealth.fdcheck.model.enums.DetectorModeEnum;
import com.synonia.srv.otn.subhealth.fdcheck.model.enums.FdModeTypeEnum;

public class FiberInfo {

    private boolean isMutLoss;

    /**
     * Default FD mode for any constructor that does not take one, including the no-argument
     * constructor.
     */
    private FdModeTypeEnum fdMode = FdModeTypeEnum.FD_VERSION_20;

    /**
     * Default detector mode, kept unless the three-argument constructor or setDetectorMode
     * replaces it.
     */
    private DetectorModeEnum detectorMode = DetectorModeEnum.MODE_PROJECTOR;

    private PulseWidth width;

    /**
     * Starts as a new DegradationThreshold, so getThreshold is non-null unless setThreshold(null)
     * is called.
     */
    private DegradationThreshold threshold = new DegradationThreshold();

    public FiberInfo(boolean isMutLoss) {
        this.isMutLoss = isMutLoss;
    }

    public FiberInfo(boolean isMutLoss, FdModeTypeEnum fdMode) {
        this.isMutLoss = isMutLoss;
        this.fdMode = fdMode;
    }

    public FiberInfo(boolean isMutLoss, FdModeTypeEnum fdMode, DetectorModeEnum detectorMode) {
        this.isMutLoss = isMutLoss;
        this.fdMode = fdMode;
        this.detectorMode = detectorMode;
    }

    public boolean isMutLoss() {
        return isMutLoss;
    }

    public FdModeTypeEnum getFdMode() {
        return fdMode;
    }

    public DetectorModeEnum getDetectorMode() {
        return detectorMode;
    }

    public PulseWidth getWidth() {
        return width;
    }

    public DegradationThreshold getThreshold() {
        return threshold;
    }

    public void setMutLoss(boolean isMutLoss) {
        this.isMutLoss = isMutLoss;
    }

    public void setFdMode(FdModeTypeEnum fdMode) {
        this.fdMode = fdMode;
    }

    public void setDetectorMode(DetectorModeEnum detectorMode) {
        this.detectorMode = detectorMode;
    }

    public void setWidth(PulseWidth width) {
        this.width = width;
    }

    public void setThreshold(DegradationThreshold threshold) {
        this.threshold = threshold;
    }

    /**
     * The boolean is compared first with !=, then the four object fields with null-safe equals; a
     * null field equals only a null field.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FiberInfo)) return false;
        final FiberInfo other = (FiberInfo) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.isMutLoss() != other.isMutLoss()) return false;
        final Object this$fdMode = this.getFdMode();
        final Object other$fdMode = other.getFdMode();
        if (this$fdMode == null ? other$fdMode != null : !this$fdMode.equals(other$fdMode)) return false;
        final Object this$detectorMode = this.getDetectorMode();
        final Object other$detectorMode = other.getDetectorMode();
        if (this$detectorMode == null ? other$detectorMode != null : !this$detectorMode.equals(other$detectorMode))
            return false;
        final Object this$width = this.getWidth();
        final Object other$width = other.getWidth();
        if (this$width == null ? other$width != null : !this$width.equals(other$width)) return false;
        final Object this$threshold = this.getThreshold();
        final Object other$threshold = other.getThreshold();
        if (this$threshold == null ? other$threshold != null : !this$threshold.equals(other$threshold)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FiberInfo;
    }

    /**
     * The boolean adds 79 for true and 97 for false, so it never adds zero; null object fields add
     * 43. Each step is result * 59 + part, in declaration order.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isMutLoss() ? 79 : 97);
        final Object $fdMode = this.getFdMode();
        result = result * PRIME + ($fdMode == null ? 43 : $fdMode.hashCode());
        final Object $detectorMode = this.getDetectorMode();
        result = result * PRIME + ($detectorMode == null ? 43 : $detectorMode.hashCode());
        final Object $width = this.getWidth();
        result = result * PRIME + ($width == null ? 43 : $width.hashCode());
        final Object $threshold = this.getThreshold();
        result = result * PRIME + ($threshold == null ? 43 : $threshold.hashCode());
        return result;
    }

    public String toString() {
        return "FiberInfo(isMutLoss=" + this.isMutLoss() + ", fdMode=" + this.getFdMode() + ", detectorMode=" + this.getDetectorMode() + ", width=" + this.getWidth() + ", threshold=" + this.getThreshold() + ")";
    }

    /**
     * Leaves isMutLoss false and keeps every field default above.
     */
    public FiberInfo() {
    }
}
