/*
 * Shifts the Long right by numBits bits and returns the result as a new Long.
 */
package mod.sys.poll.util;

public class RightShiftOperator implements ConversionOperator {
    private Long incomingValue;

    private Integer numBits;

    @Override
    public Object execute() {
        // The shift keeps the sign bit, so -16 >> 2 gives -4. Only the low six bits of the count
        // apply.
        return new Long(incomingValue.longValue() >> numBits.intValue());
    }

    public final Long getIncomingValue() {
        return incomingValue;
    }

    public final void setIncomingValue(Long incomingValue) {
        this.incomingValue = incomingValue;
    }

    public final Integer getNumBits() {
        return numBits;
    }

    public final void setNumBits(Integer numBits) {
        this.numBits = numBits;
    }

}
