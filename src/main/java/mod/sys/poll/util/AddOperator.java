/*
 * Adds the two Long fields when execute is called and returns the sum as a new Long. Both setters
 * must be called first, or unboxing a null throws NullPointerException.
 */
package mod.sys.poll.util;

public class AddOperator implements ConversionOperator {

    private Long incomingValue;

    private Long rightOperand;
    
    @Override
    public Object execute() {
        // Overflow wraps as with any long addition; 5 + 3 gives 8.
        return new Long(incomingValue.longValue() + rightOperand.longValue());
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
