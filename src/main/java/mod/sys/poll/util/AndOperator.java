/*
 * Returns the bitwise AND of the two Long fields, which are set through the setters beforehand, as
 * a new Long.
 */
package mod.sys.poll.util;

public class AndOperator implements ConversionOperator {
    
    private Long incomingValue;

    private Long rightOperand;

    @Override
    public Object execute() {
        // Keeps only the bits set in both operands, so 0x1234 & 0xFF gives 0x34. A null field
        // throws NullPointerException on unboxing.
        return new Long(incomingValue.longValue() & rightOperand.longValue());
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
