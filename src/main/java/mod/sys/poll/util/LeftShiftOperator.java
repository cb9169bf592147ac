/*
 * Shifts the Long left by numBits bits and returns the result as a new Long.
 */
package mod.sys.poll.util;

public class LeftShiftOperator implements ConversionOperator {
    private Long incomingValue;

    private Integer numBits;

    @Override
    public Object execute() {
        // Only the low six bits of the count apply, so 3 << 4 gives 48 while a count of 64 shifts
        // by zero.
        return new Long(incomingValue.longValue() << numBits.intValue());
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
