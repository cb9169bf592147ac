/*
 * Starts an agent on a free local port, runs the command-line validator against the sample switch
 * twice and checks only the last line it prints: the switch's own type connects, while an unknown
 * type is refused.
 */
import static org.junit.Assert.assertEquals;

import com.tektools.kernel.Agent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Properties;

import mod.sys.poll.PollerTestSupport;

import org.junit.Test;

public class ValidateConfigTest {

    @Test
    public void validatesTheStandInSwitchAndRefusesAnUnknownDeviceType() throws Exception {
        Properties device = PollerTestSupport.config("switch");
        Properties config = PollerTestSupport.config();
        // Binding port 0 lets the operating system choose a free port; the socket is closed at the
        // end of the try so the agent can bind that port next.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        config.setProperty("RpcPort", String.valueOf(port));
        Agent agent = Agent.start(config);
        try {
            assertEquals("Successfully connected.", validate(port, device, "Network Switch"));
            assertEquals("Failed to connect: Unrecognized device type.", validate(port, device, "Toaster"));
        } finally {
            agent.stop();
        }
    }

    /** The last line ValidateConfig prints for the device's address and community. */
    private static String validate(int agentPort, Properties device, String type) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured with autoflush so every printed line reaches the buffer; System.out
        // is restored in finally even when main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            ValidateConfig.main(new String[] {"127.0.0.1", String.valueOf(agentPort), device.getProperty("switch.deviceIP"),
                device.getProperty("switch.port"), device.getProperty("switch.community"), type, "false"});
        } finally {
            System.setOut(out);
        }
        // trim drops the trailing line break so the last element is the final message rather than
        // an empty string, and \R splits on any line-break style.
        String[] lines = printed.toString().trim().split("\\R");
        return lines[lines.length - 1];
    }
}
