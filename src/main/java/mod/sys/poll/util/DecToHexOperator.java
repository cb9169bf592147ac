/*
 * Returns a Long as lowercase hex text without leading zeros, so 255 gives ff.
 */
package mod.sys.poll.util;

public class DecToHexOperator implements ConversionOperator {
    private Long incomingValue;

    @Override
    public Object execute() {
        // Negative values print as unsigned two's complement.
        return Long.toHexString(incomingValue.longValue());
    }

    public final Long getIncomingValue() {
        return incomingValue;
    }

    public final void setIncomingValue(Long incomingValue) {
        this.incomingValue = incomingValue;
    }

}
