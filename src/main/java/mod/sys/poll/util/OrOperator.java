/*
 * Returns the bitwise OR of the two Long fields, which are set through the setters before execute,
 * as a new Long.
 */
package mod.sys.poll.util;

public class OrOperator implements ConversionOperator {
    private Long incomingValue;

    private Long rightOperand;

    @Override
    public Object execute() {
        // Sets every bit that is set in either operand, so 0x0F | 0xF0 gives 0xFF. A null field
        // throws NullPointerException.
        return new Long(incomingValue.longValue() | rightOperand.longValue());
    }

    public final Long getIncomingValue() {
        return incomingValue;
    }

    public final void setIncomingValue(Long incomingValue) {
        this.incomingValue = incomingValue;
    }

    public final Long getRightOperand() {
        return rightOperand;
    }

    public final void setRightOperand(Long rightOperand) {
        this.rightOperand = rightOperand;
    }
}
