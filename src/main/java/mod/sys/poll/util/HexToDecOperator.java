/*
 * Parses a hex string into a BigInteger, so values longer than sixteen digits never overflow; "ff"
 * gives 255.
 */
package mod.sys.poll.util;

import java.math.BigInteger;

public class HexToDecOperator implements ConversionOperator {
    private String incomingValue;

    @Override
    public Object execute() {
        // A leading minus sign is accepted.
        return new BigInteger(incomingValue, 16);
    }

    public final String getIncomingValue() {
        return incomingValue;
    }

    public final void setIncomingValue(String incomingValue) {
        this.incomingValue = incomingValue;
    }
}
