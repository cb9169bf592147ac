package mod.sys.poll.util;

/**
 * This class holds the operations to perform a subtraction :<br>
 * <code>incoming - rightOperand</code>
 * During the instantiation of this class, the user will set
 * the <em>incoming</em> and the <em>rightOperand</em>. These names help
 * to understand the operation.
 */

public class SubtractOperator implements ConversionOperator
{
    /**
     * This is the stored data container, which references the incoming data
     */
    private Long incomingValue;

    /**
     * This is the stored data container, which references the subtraction amount
     */
    private Long rightOperand;



    /**
     * This method is used to execute the conversion operation.
     * @return a <code>Long</code> object
     */
    @Override
    public Object execute()
    {
        // Both operands must be set before this call, because the unboxing fails on null; the long
        // result wraps around on overflow.
        return new Long(incomingValue.longValue() - rightOperand.longValue());
    }

    /**
     * @return the rightOperand
     */
    final public Long getRightOperand() {
        return this.rightOperand;
    }
    /**
     * @param rightOperand the rightOperand to set
     */
    final public void setRightOperand(Long rightOperand) {
        this.rightOperand = rightOperand;
    }

    /**
     * @return a <code>Long</code> which is the "incoming" value to the subtraction operation.
     */
    final public Long getIncomingValue() {
        return this.incomingValue;
    }

    /**
     * @param incomingValue the incomingValue to set
     */
    final public void setIncomingValue(Long incomingValue) {
        this.incomingValue = incomingValue;
    }
}
