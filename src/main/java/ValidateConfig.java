import java.util.List;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;

public class ValidateConfig
{
    
    private static void usage()
    {
        System.out.println("Poller validate config");
        System.out.println("Usage: java " + ValidateConfig.class.getName() + 
                           " <agent ip> <agent port> <deviceIp> <snmpPort> <communityString> <deviceType> <isMcData>");
        System.out.println("");

        System.exit(0);
    }
    
    
    public static void main(String[] args)
    throws Exception
    {
    
        // Anything other than exactly seven arguments prints usage and exits with status 0, so a
        // caller cannot tell a bad invocation from success by exit code.
        if ( args.length != 7 )
        {   
            usage();
        }

        XmlRpcClient xmlrpc = 
            new XmlRpcClient("http://" + args[0] + ":" + args[1] + "/RPC2");
        
        // Parameter order must match the server method's signature: device IP, SNMP port,
        // community string, device type, McDATA flag. The port is sent as a string, not parsed.
        Vector params = new Vector();
        params.add(args[2]);
        params.add(args[3]);
        params.add(args[4]);
        params.add(args[5]);
        params.add(args[6]);
        
        System.out.println("ValidateConfig.main(): Validating configuration for deviceIp: " 
                           + args[2] + ", port: " + args[3] 
                           + ", communityString: " + args[4] + ", deviceType: " + args[5]
                           + ", isMcData: " + args[6]);

        // A null result prints nothing; each returned element is printed on its own line.
        List result = (List)xmlrpc.execute("mod.sys.poll.Poller.validateConfig", params);
        for(int x = 0; (result != null) && (x < result.size()); x++)
        {
            System.out.println(result.get(x));
        }
    }
    
}
