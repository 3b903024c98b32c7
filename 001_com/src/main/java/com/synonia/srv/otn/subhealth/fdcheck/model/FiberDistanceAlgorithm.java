package com.synonia.srv.otn.subhealth.fdcheck.model;

/**
 * 光纤长度算法
 */
public class FiberDistanceAlgorithm {

    private double smallPulseThresh = 12.7;

    private double mediumPulseThresh = 81.6;

    private double largePulseThresh = 81.6;

    public double getSmallPulseThresh() {
        return smallPulseThresh;
    }

    public double getMediumPulseThresh() {
        return mediumPulseThresh;
    }

    public double getLargePulseThresh() {
        return largePulseThresh;
    }

    public void setSmallPulseThresh(double smallPulseThresh) {
        this.smallPulseThresh = smallPulseThresh;
    }

    public void setMediumPulseThresh(double mediumPulseThresh) {
        this.mediumPulseThresh = mediumPulseThresh;
    }

    public void setLargePulseThresh(double largePulseThresh) {
        this.largePulseThresh = largePulseThresh;
    }

    /**
     * Double.compare is used instead of ==, so two NaN thresholds count as equal while 0.0 and
     * -0.0 do not; this matches the bit-based hashCode below.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FiberDistanceAlgorithm)) return false;
        final FiberDistanceAlgorithm other = (FiberDistanceAlgorithm) o;
        if (!other.canEqual((Object) this)) return false;
        if (Double.compare(this.getSmallPulseThresh(), other.getSmallPulseThresh()) != 0) return false;
        if (Double.compare(this.getMediumPulseThresh(), other.getMediumPulseThresh()) != 0) return false;
        if (Double.compare(this.getLargePulseThresh(), other.getLargePulseThresh()) != 0) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FiberDistanceAlgorithm;
    }

    /**
     * Each double is turned into its 64 raw bits and folded to 32 by XOR-ing the high half with
     * the low half, then mixed as result * 59 + part in field order.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $smallPulseThresh = Double.doubleToLongBits(this.getSmallPulseThresh());
        result = result * PRIME + (int) ($smallPulseThresh >>> 32 ^ $smallPulseThresh);
        final long $mediumPulseThresh = Double.doubleToLongBits(this.getMediumPulseThresh());
        result = result * PRIME + (int) ($mediumPulseThresh >>> 32 ^ $mediumPulseThresh);
        final long $largePulseThresh = Double.doubleToLongBits(this.getLargePulseThresh());
        result = result * PRIME + (int) ($largePulseThresh >>> 32 ^ $largePulseThresh);
        return result;
    }

    public String toString() {
        return "FiberDistanceAlgorithm(smallPulseThresh=" + this.getSmallPulseThresh() + ", mediumPulseThresh=" + this.getMediumPulseThresh() + ", largePulseThresh=" + this.getLargePulseThresh() + ")";
    }
}
