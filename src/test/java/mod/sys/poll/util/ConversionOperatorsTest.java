/*
 * Runs conversion operators by name through the multi-column poller's private
 * processConversionOperatorList and checks the text each gives. Each operator is a
 * ConversionOperatorInfo holding a class name under mod.sys.poll.util and a list of
 * ConversionOperatorParam name/value pairs. A list of several is applied in order, each taking the
 * output of the one before: in the first test's chain, 3 plus 1 shifted left by 2 gives 16.
 */
package mod.sys.poll.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Each conversion operator's rule and documented edge, run as the multi-column poller runs a chain. */
public class ConversionOperatorsTest {

    @Test
    public void arithmeticAndBitwiseOperatorsAndAChain() throws Exception {
        assertEquals("8", convert("5", "AddOperator", "rightOperand", "3"));
        // Addition overflows without error: Long.MAX_VALUE plus 1 wraps to Long.MIN_VALUE, as Java
        // long arithmetic does.
        assertEquals(String.valueOf(Long.MIN_VALUE), convert(String.valueOf(Long.MAX_VALUE), "AddOperator", "rightOperand", "1"));
        assertEquals("2", convert("5", "SubtractOperator", "rightOperand", "3"));
        // 3855 is 0xF0F, so masking with 255 (0xFF) leaves 0xF, that is 15.
        assertEquals("15", convert("3855", "AndOperator", "rightOperand", "255"));
        assertEquals("9", convert("8", "OrOperator", "rightOperand", "1"));
        // A shift of 64 leaves the value unchanged, as in Java, which uses only the low six bits
        // of a long shift count, so 64 shifts by 0.
        assertEquals("1", convert("1", "LeftShiftOperator", "numBits", "64"));
        // The right shift keeps the sign: -8 >> 1 is -4.
        assertEquals("-4", convert("-8", "RightShiftOperator", "numBits", "1"));
        assertEquals("16", convert("3", chain("AddOperator", "rightOperand", "1"), chain("LeftShiftOperator", "numBits", "2")));
    }

    @Test
    public void hexadecimalAndDecimalOperators() throws Exception {
        assertEquals("ff", convert("255", "DecToHexOperator"));
        // A negative input is printed as its 64-bit two's complement, so -1 becomes sixteen f
        // digits.
        assertEquals("ffffffffffffffff", convert("-1", "DecToHexOperator"));
        assertEquals("255", convert("ff", "HexToDecOperator"));
        assertEquals("-255", convert("-ff", "HexToDecOperator"));
        assertEquals("10.255", convert("0a.ff", "HexToDecDelimitedOperator", "delimiter", "."));
        assertEquals("0a.ff.03", convert("10.255.3", "DecToHexDelimitedOperator", "delimiter", "."));
        // Each field comes out as at least two hex digits (10 to 0a, 3 to 03), and the empty field
        // between two delimiters is dropped.
        assertEquals("01.02", convert("1..2", "DecToHexDelimitedOperator", "delimiter", "."));
    }

    @Test
    public void byteAndMegabyteOperators() throws Exception {
        // 1.84 x 1048576 is 1929379.84; the fraction is cut off, not rounded.
        assertEquals("1929379", convert("1.84 MiB", "ConvertToBytesOperator"));
        // A number without a unit is taken as MiB: 456 x 1048576 = 478150656.
        assertEquals("478150656", convert("456", "ConvertToBytesOperator"));
        assertEquals("1048576", convert("1024 KiB", "ConvertToBytesOperator"));
        assertEquals("8.0", convert("8", "ConvertToBytesUsingUnitsOperator", "units", "B"));
        assertEquals("2048.0", convert("2", "ConvertToBytesUsingUnitsOperator", "units", "KB"));
        // An unknown unit leaves the number unscaled, only turned into a double.
        assertEquals("7.0", convert("7", "ConvertToBytesUsingUnitsOperator", "units", "XB"));
        assertEquals("1.0", convert("1048576", "ConvertToMegaBytesOperator", "units", "B"));
        assertEquals("3.0", convert("3", "ConvertToMegaBytesOperator", "units", "MB"));
    }

    @Test
    public void textOperators() throws Exception {
        // $empty$ as the replacement stands for the empty string, so the dot is deleted.
        assertEquals("ab", convert("a.b", "ReplaceAllOperator", "regex", "\\.", "replacement", "$empty$"));
        assertEquals("a-b", convert("a.b", "ReplaceAllOperator", "regex", "\\.", "replacement", "-"));
        // Comma-separated 0x byte values become characters and the trailing 0x00 bytes add
        // nothing; text not in that form is returned as it is.
        assertEquals("Toner", convert("0x54,0x6f,0x6e,0x65,0x72,0x00,0x00", "HpHexToAsciiOperator"));
        assertEquals("Toner", convert("Toner", "HpHexToAsciiOperator"));
    }

    @Test
    public void isilonCpuOperators() throws Exception {
        // 1234 becomes 123, so the division by 10 truncates.
        assertEquals("123", convert("1234", "emc.isilon.ConvertCPUPerfToPercentage"));
        // 950 and 955 both give 5, so here the last digit of the idle value does not change the
        // busy percentage.
        assertEquals("5", convert("950", "emc.isilon.ConvertCPUIdleToBusyPercentage"));
        assertEquals("5", convert("955", "emc.isilon.ConvertCPUIdleToBusyPercentage"));
    }

    /**
     * Params are read as name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException
     * at params[i + 1].
     */
    private static ConversionOperatorInfo chain(String operator, String... params) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < params.length; i += 2) {
            list.add(new ConversionOperatorParam(params[i], params[i + 1]));
        }
        return new ConversionOperatorInfo("mod.sys.poll.util." + operator, list);
    }

    private static String convert(String input, String operator, String... params) throws Exception {
        return convert(input, chain(operator, params));
    }

    private static String convert(String input, ConversionOperatorInfo... operators) throws Exception {
        List list = new ArrayList();
        for (ConversionOperatorInfo operator : operators) {
            list.add(operator);
        }
        // The method is private, so it is looked up and opened by reflection; an exception from an
        // operator reaches the test wrapped in InvocationTargetException.
        Method process = SnmpTableMultiColumnPoller.class.getDeclaredMethod("processConversionOperatorList", List.class, String.class);
        process.setAccessible(true);
        // The poller has a null device and an empty list only so that there is an instance to
        // invoke on.
        return (String) process.invoke(new SnmpTableMultiColumnPoller(null, new ArrayList()), list, input);
    }
}
