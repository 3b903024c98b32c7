package com.synonia.srv.otn.subhealth.fdcheck.model;

public class PulseWidth {

    /**
     * Boxed rather than int so that an unset width can be told apart from zero.
     */
    private Integer smallPulseWidth;

    private Integer mediumPulseWidth;

    private Integer largePulseWidth;

    public Integer getSmallPulseWidth() {
        return smallPulseWidth;
    }

    public Integer getMediumPulseWidth() {
        return mediumPulseWidth;
    }

    public Integer getLargePulseWidth() {
        return largePulseWidth;
    }

    public void setSmallPulseWidth(Integer smallPulseWidth) {
        this.smallPulseWidth = smallPulseWidth;
    }

    public void setMediumPulseWidth(Integer mediumPulseWidth) {
        this.mediumPulseWidth = mediumPulseWidth;
    }

    public void setLargePulseWidth(Integer largePulseWidth) {
        this.largePulseWidth = largePulseWidth;
    }

    /**
     * Widths are compared with Integer.equals, so two separately boxed values of, say, 100 match
     * by value; a null width matches only another null.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PulseWidth)) return false;
        final PulseWidth other = (PulseWidth) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$smallPulseWidth = this.getSmallPulseWidth();
        final Object other$smallPulseWidth = other.getSmallPulseWidth();
        if (this$smallPulseWidth == null ? other$smallPulseWidth != null : !this$smallPulseWidth.equals(other$smallPulseWidth))
            return false;
        final Object this$mediumPulseWidth = this.getMediumPulseWidth();
        final Object other$mediumPulseWidth = other.getMediumPulseWidth();
        if (this$mediumPulseWidth == null ? other$mediumPulseWidth != null : !this$mediumPulseWidth.equals(other$mediumPulseWidth))
            return false;
        final Object this$largePulseWidth = this.getLargePulseWidth();
        final Object other$largePulseWidth = other.getLargePulseWidth();
        if (this$largePulseWidth == null ? other$largePulseWidth != null : !this$largePulseWidth.equals(other$largePulseWidth))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PulseWidth;
    }

    /**
     * Mixes each width as result * 59 + part, using 43 for null. With all three null: 1*59+43 =
     * 102, 102*59+43 = 6061, 6061*59+43 = 357642. A set width adds its Integer hash, which is its
     * int value.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $smallPulseWidth = this.getSmallPulseWidth();
        result = result * PRIME + ($smallPulseWidth == null ? 43 : $smallPulseWidth.hashCode());
        final Object $mediumPulseWidth = this.getMediumPulseWidth();
        result = result * PRIME + ($mediumPulseWidth == null ? 43 : $mediumPulseWidth.hashCode());
        final Object $largePulseWidth = this.getLargePulseWidth();
        result = result * PRIME + ($largePulseWidth == null ? 43 : $largePulseWidth.hashCode());
        return result;
    }

    public String toString() {
        return "PulseWidth(smallPulseWidth=" + this.getSmallPulseWidth() + ", mediumPulseWidth=" + this.getMediumPulseWidth() + ", largePulseWidth=" + this.getLargePulseWidth() + ")";
    }
}
