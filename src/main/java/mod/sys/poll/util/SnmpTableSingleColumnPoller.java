package mod.sys.poll.util;

import com.outbackinc.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.outbackinc.services.protocol.snmp.SnmpAuthoritativeSession;
import com.outbackinc.services.protocol.snmp.SnmpAuthoritativeSessionFactory;
import com.outbackinc.services.protocol.snmp.SnmpConstants;
import com.outbackinc.services.protocol.snmp.SnmpCustomer;
import com.outbackinc.services.protocol.snmp.SnmpLocalInterfaces;
import com.outbackinc.services.protocol.snmp.SnmpOrderInfo;
import com.outbackinc.services.protocol.snmp.SnmpSecurityException;
import com.outbackinc.services.protocol.snmp.SnmpService;
import com.outbackinc.services.protocol.snmp.SnmpServiceConfiguration;
import com.outbackinc.services.protocol.snmp.SnmpVarBind;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import mod.sys.poll.data.PollerErrorConstants;
import mod.sys.poll.data.PollerException;
import mod.sys.poll.snmp.data.MibVariable;
import mod.sys.poll.snmp.data.SnmpDevice;
import mod.sys.poll.snmp.data.SnmpV1Device;
import mod.sys.poll.snmp.data.SnmpV2Device;

import org.apache.log4j.Logger;

/**
 * This class is the helper class for polling a table column. This class will retrieve the
 * SNMP data for each cell value. Furthermore, this class collects the results
 * into a single resultant Map object per poller.
 * @see mod.sys.poll.snmp.data.MibVariable
 * @see com.outbackinc.services.protocol.snmp.SnmpCustomer
 */
public class SnmpTableSingleColumnPoller implements SnmpCustomer {

    /**
     * Maximum amount of time to wait for a response to a single request
     */
    protected static int MAX_WAIT_PERIOD_MILLIS = 90000;

    /**
     * The SnmpDevice to process a column on
     */
    protected SnmpDevice device;

    /**
     * Used to store the OIDs. The current design only allows 1 OID in the OID array.
     */
    protected String[] oidArray = new String[1];

    /**
     * Represents the column OID
     *
     */
    protected String parentOID;

    /**
     * Used to determine the position in the table when polled
     *
     */
    protected boolean endOfTree = false;

    /**
    * A flag that gets set when a fatal error during polling has occurred
    */
    protected boolean badDeviceFlag = false;

    /**
    * A map of the result set from the table
    */
    protected Map resultMap = new HashMap();

    /** Prefix for log messages */
    private static final String CLASS_NAME_PREFIX = "SnmpTableSingleColumnPoller: ";

    /**
     * Seconds given to SnmpOrderInfo for each request, separate from MAX_WAIT_PERIOD_MILLIS, which
     * bounds how long readColumn waits for any callback.
     */
    private static final int TIMEOUT = 90;
    private static final int NUM_RETRIES = 2;
    /**
     * Passed to setBufferDelay as 0, so buffering of outgoing requests is turned off.
     */
    private static final int CACHE_THRESHOLD = 0;


    /**
    * The maximum number of times the poller will retry a request to any one given device.
    */
    private int MAX_RETRIES = 3 ;

    /** Logger for this class **/
    private Logger logger = Logger.getLogger(SnmpTableSingleColumnPoller.class.getName());

    private MibVariable currentMibVar = null;
    private int orderNumStart = 0;
    private SnmpService service;
    private SnmpAuthoritativeSession authoritativeSession;
    private SnmpOrderInfo orderInfo;
    /**
     * Count of consecutive waits that ended with no callback; any delivered notification sets it
     * back to 0.
     */
    private int retryCount = 0;

    /**
     * An integer representing the status of the poll
     * for the specific poller. It tells callers whether
     * the poller has met with a particular problem during polling
     */
    private int errorStatus = 5;

    /**
     * A flag that will be raised when a notification has been received
     * from the SNMP API and a polling decision has been reached.
     */
    private boolean hasNotify = false;

    /**
     * Protected no-argument constructor; does not set up the SNMP service.
     */
    protected SnmpTableSingleColumnPoller()
    {

    }

    /**
     * This method is used for stopping the service if it should be
     * shutdown early.
     */
    public void stopService()
    {
        // service stays null when the no-argument constructor is used, so this check keeps
        // stopService harmless in that case.
        if ( service != null )
        {
            logger.warn(CLASS_NAME_PREFIX + "stopping service");
            service.stop();

        }
    }

    /**
     * The constructor for the column Poller used to poll a table. The poller is constructed
     * by providing a Snmp Device that the poller will poll to retrieve the data. The second
     * part of the parameter list consists of the mibVar whose column will be polled.
     * @param device
     * @param mibVar
     * @throws PollerException if an error occurs while creating the service
     */
    public SnmpTableSingleColumnPoller(SnmpDevice device, MibVariable mibVar)
        throws PollerException
    {
        // setupSnmpService reads device, so device must be assigned before the call at the end of
        // this constructor.
        this.device = device;
        this.currentMibVar = mibVar;

        //
        // Set the parent OID to the MibVariable passed in
        //
        this.parentOID = currentMibVar.getOid();

        //
        // Set the OID array element of the poller to be the parent OID
        // This is used by the getnext method
        //
        oidArray[0] = parentOID;

        // Runs last, because it needs device in place; a PollerException thrown from here means no
        // poller is created.
        setupSnmpService();
    }

    /**
     * <p>This constructor allows you to manually set the max retries for a poller.</p>
     * @param device
     * @param mibVar
     * @param maxRetries the maximum number of retries for this poller
     * @throws PollerException
     */
    public SnmpTableSingleColumnPoller(SnmpDevice device, MibVariable mibVar, int maxRetries)
        throws PollerException
    {
        // The SNMP service is already set up by the time this assignment runs; MAX_RETRIES is read
        // only later, in readColumn.
        this(device, mibVar);
        // With 0, the first timed-out wait ends the column, since the check is retryCount >=
        // MAX_RETRIES.
        MAX_RETRIES = maxRetries;
    }

    /**
     * This method will be used as the method to call from the main Snmp Poller.
     * It reads the column; the result can then be obtained through getColumnResultMap().
     *
     * @throws PollerException if an error occurs while polling the table columns
     */
    public void pollColumn() throws PollerException
    {
        // Blocks the calling thread until the column is finished, retries run out, or the thread
        // is interrupted.
        readColumn();
    }


    /**
     * This method is meant to extract the resulting Map data that was getting collected
     * by reading the Snmp Agent. Note that the method pollColumn() must be called first
     * @return The list is returned as a Map
     */
    public Map getColumnResultMap()
    {
        return resultMap;
    }

    /**
     * This is the private worker method that will process and read the columns of the
     * SNMP table specified by the root of the OID through the poller's constructor.
     * This method will continue to retrieve the data for all the specific cells
     * in the column until endOfTree is reached. The data will be stored internally
     * to the poller and can be retrieved by calling getColumnResultMap()
     * @throws PollerException if an error occurs while getting the column data
     */
    private synchronized void readColumn()
        throws PollerException
    {
        //
        // Initialize endOfTree to be false
        //
        endOfTree = false;

        // Each pass sends one GetNext from oidArray[0], the last OID accepted, so the walk moves
        // one row per request.
        while(endOfTree == false && !Thread.currentThread().isInterrupted())
        {

            // Clear the flag so that a notification for this request can be detected
            hasNotify = false;

            // If placing the order throws, getnext throws PollerException and the column ends.
            getnext();

            //
            // Wait for notification from the SNMP API
            //
            synchronized ( this ) {
                try{
                    logger.debug(CLASS_NAME_PREFIX+"Going into the wait state for OID -> " + oidArray[0] );

                    // Blocks until the max wait period for this poller has expired
                    this.wait(MAX_WAIT_PERIOD_MILLIS);

                    logger.debug(CLASS_NAME_PREFIX+"Resuming from the wait state for OID -> " + oidArray[0] );

                    // hasNotify separates a real callback from a timeout, because wait also
                    // returns when its time runs out or wakes without reason.
                    if( hasNotify == false){
                        // With MAX_RETRIES = 3, the loop gives up on the fourth empty wait in a
                        // row: retryCount goes 0, 1, 2, 3 and then stops.
                        if ( this.retryCount >= this.MAX_RETRIES )
                        {
                            //
                            // If the retry count has been reached, call it a day
                            // and get out of the loop i.e. set endOfTree to true
                            //
                            endOfTree = true;
                            retryCount = 0;
                            // Leaves a non-zero status behind, because getErrorStatus treats only
                            // 0 as success.
                            this.errorStatus = 112;

                            if(logger.isDebugEnabled() ){
                                logger.debug("Maximum wait period exceeded. Failed to obtain notification from SNMP API. Halting instance determination process for "+oidArray[0]);


                            }
                        }
                        else
                        {
                            if(logger.isDebugEnabled()){
                                logger.debug(CLASS_NAME_PREFIX+"Maximum wait period exceeded for "+oidArray[0]+" Have " + ( this.MAX_RETRIES - retryCount ) +" more retries");

                            }
                            //
                            // Increment the retry count
                            //
                            retryCount++;

                        }
                    }else{
                        // Only consecutive timeouts count against MAX_RETRIES, so one answer
                        // starts the count over.
                        retryCount = 0;
                    } // end if( hasNotify == false)
                }catch (InterruptedException ie){
                    logger.error(CLASS_NAME_PREFIX+"ERROR: Thread ("+Thread.currentThread().getName()+") interrupted...",ie);

                    //
                    // Reset the interrupted flag
                    //
                    Thread.currentThread().interrupt();

                }
            }


        } // end while

        if(Thread.currentThread().isInterrupted() ){
            //
            // Thread was interrupted: Stop the service
            //
            logger.warn(CLASS_NAME_PREFIX+"thread interrupted, calling service.stop()");
            // Assumes setupSnmpService assigned service; a poller built with the no-argument
            // constructor would fail here.
            service.stop();
        }

    } // end readColumn()



    /**
     * This method is meant to send the getnext using the API to the snmp agent
     * @throws PollerException if an error occurs while performing the GetNext request
     */
    protected void getnext()
        throws PollerException
    {


        try
        {

            // The returned order number is stored and handed back on the next call, so the session
            // sees a running sequence of orders.
            orderNumStart = service.placeGetNextOrder(  authoritativeSession,
                                                        orderInfo,
                                                        false,
                                                        oidArray,
                                                        this,
                                                        orderNumStart
                                                    );

        }
        catch (Exception e)
        {
            logger.error(CLASS_NAME_PREFIX+"Unable to place the GetNext order for "+oidArray[0],e);

            throw new PollerException("Unable to place the GetNext order: "+e);
        }

    }


    // OVERRIDE METHODS HERE
    /**
     * Implementation of SnmpCustomer.deliverSuccessfulOrder()
     *
     * This method is meant to be used as a callback method that will
     * deal with the responses received from the SNMP agent, store the data
     * and send notification to the poller to indicate it should send another
     * getnext message request to the agent. If the returned OID is outside
     * the column, the end of the tree is flagged and the polling will stop
     *
     * @see com.outbackinc.services.protocol.snmp.SnmpCustomer
     * @param iOrderNum is an int representing the order number of the incoming data
     * @param vb is the SnmpVarBind object representing the incoming data from the agent
     */
    public void deliverSuccessfulOrder(int iOrderNum,SnmpVarBind vb)
    {

        //
        //Used to notify the callee that the order was a successfull request in which there was data
        //
        this.errorStatus = 0;

        //
        //length of the parentOID
        //
        int parentStringLength = parentOID.length();

        // split by .
        StringTokenizer strToken = new StringTokenizer(parentOID,".");
        int numDotsInParent = strToken.countTokens() - 1;

        // split by ,
        strToken = new StringTokenizer(vb.getName(),",");
        // This splits on commas, so an OID with dots counts as one token and this value is 0
        // whenever the name holds no comma.
        int numDotsInRequested = strToken.countTokens() - 1;

        //
        // Length of the Requested OID
        //
        int requestedOIDlength = vb.getName().length();

        //
        // Use the difference as a flag to know if the next OID
        // has jumped to the next branch
        //
        int difference = requestedOIDlength - parentStringLength;

        //
        // Use the difference in tokens as another flag to know if
        // the next OID has jumped to the next branch
        //
        int diffInTokens = numDotsInParent - numDotsInRequested;


       // These logger.debug calls build their strings even when debug is off, unlike the
       // isDebugEnabled-guarded ones.
       logger.debug(CLASS_NAME_PREFIX+"parentOID --> "+parentOID);

       logger.debug(CLASS_NAME_PREFIX+"vb.getName() --> "+vb.getName() );

       logger.debug(CLASS_NAME_PREFIX+"vb.getStringValue() --> "+vb.getStringValue() );

       logger.debug(CLASS_NAME_PREFIX+"currentMibVar.getOid --> "+currentMibVar.getOid());


        //
        // Check whether the incoming OID is still an instance below the parent OID
        //
        if( vb.getName().startsWith( parentOID+"." ) && difference > 0 && diffInTokens > 0  )
        {

            //
            // Set this as the current OID
            //
            oidArray[0] = vb.getName();

            //
            // Want to remove the parentOID string from the vb.getName()
            // note: The following string should be the instance
            //
            String instanceNo = vb.getName().substring(requestedOIDlength - difference + 1,requestedOIDlength);


            // This is the object value "", this checks for improper data returned from agent
            if ( !vb.getStringValue().equals("") )
            {
                //
                // Here we are putting the instance # as the key, and the varBinder as the data
                //
                resultMap.put( instanceNo, vb );

                if(logger.isDebugEnabled() )
                {
                    logger.debug(CLASS_NAME_PREFIX+"Added instance "+instanceNo+" of "+parentOID+" to the list of variables");

                    if(vb != null )
                    {
                        String objValue = vb.getStringValue();
                        logger.debug(CLASS_NAME_PREFIX+"objValue -> "+objValue);

                    }
                }

            }


            if(logger.isDebugEnabled())
            {

                logger.debug(CLASS_NAME_PREFIX+"Continuing search for child nodes...");

            }


        }
        else
        {

            /** We've reached the end of the subtree */
            endOfTree = true;


            // An OID outside the column, or one that fails the length or token tests, ends the
            // walk without storing that row.
            logger.debug(CLASS_NAME_PREFIX+"End of tree reached after the instance "+oidArray[0]);


        } // end if( vb.getName().startsWith( parentOID+"." ) && difference > 0 && diffInTokens > 0  )

        //
        // Notify the polling thread
        //
        synchronized(this)
        {
            // hasNotify is set while this lock is held, so the waiting thread sees it once it
            // takes the lock back, even though notify was called first.
            this.notify();
            hasNotify = true;

            logger.debug(CLASS_NAME_PREFIX+"Notification sent for the OID -> "+oidArray[0]);
        }
    }


    /**
     * Implementation of SnmpCustomer.deliverFailedOrder()
     *
     * This method is meant to handle failed orders and is responsible for
     * setting the endOfTree flag and immediately breaking the wait() state.
     * This is important to prevent extensive waiting due to one device snmp agent
     * breaking in the middle of polling
     *
     * @param iOrderNum is an int representing the order number of the data
     * @param iErrorStatus is an int representing the error status to report
     */
    public void deliverFailedOrder(int iOrderNum,int iErrorStatus)
    {
       // Any failed order makes errorStatus non-zero and ends readColumn after this callback,
       // whatever the code.
       this.errorStatus = iErrorStatus;

logger.error(CLASS_NAME_PREFIX+"Order Failed: "+SnmpConstants.errorIDToString(iErrorStatus)+"("+iErrorStatus+")");

        switch (iErrorStatus)
        {
            // Only these two codes set badDeviceFlag; every other failure ends the walk without
            // marking the device bad.
            case 114:
            case 116:
                // terminate the poller
logger.error(CLASS_NAME_PREFIX+"Fatal Error: Terminating SnmpService...");
                endOfTree = true;
                badDeviceFlag = true;
                break;
            default:
                endOfTree = true;
logger.error(CLASS_NAME_PREFIX+"Request Timed Out");
                break;
        }

        //
        // Notify the polling thread
        //
        synchronized(this)
        {
            // This wakes readColumn at once, so a failed order does not keep it waiting the full
            // MAX_WAIT_PERIOD_MILLIS.
            this.notify();
            hasNotify = true;

        }
    }


    /**
     * This method is meant to setup the Snmp Service. This will setup the
     * authoritativeSession and sending interface.
     * @throws PollerException thrown when the SnmpService cannot be instantiated
     *         or the authoritative session cannot be created
     */
    protected void setupSnmpService()
            throws PollerException
    {

        // device must be non-null here; both constructors that take arguments assign it before
        // calling this method.
        String deviceIp = device.getIpAddress();

        int port = device.getPort();

        try
        {
            service = SnmpLocalInterfaces.getService();

        } catch (SocketException se)
        {
            throw new PollerException(PollerErrorConstants.SERVICE_INSTANTIATION_SOCKETEXCEPTION);
        }

        SnmpServiceConfiguration serviceConfig = SnmpLocalInterfaces.getServiceConfiguration(service);
        serviceConfig.setBufferDelay(CACHE_THRESHOLD);

        // NUM_RETRIES here is for the SNMP library's own resends and is separate from MAX_RETRIES,
        // which counts the poller's waits.
        orderInfo = new SnmpOrderInfo(TIMEOUT, NUM_RETRIES, 0L);

        String readStr = null;
        String writeStr = null;
        int snmpVersion = 0;

        // determine the SNMP version of the device
        if ( this.device instanceof SnmpV1Device )
        {
            readStr = ((SnmpV1Device)this.device).getReadCommunity();
            writeStr = ((SnmpV1Device)this.device).getWriteCommunity();
            // The version value given to the session factory is 0 for a V1 device and 1 for a V2
            // device.
            snmpVersion = 0;
        }
        else if ( this.device instanceof SnmpV2Device )
        {
            readStr = ((SnmpV2Device)device).getReadCommunity();
            writeStr = ((SnmpV2Device)device).getWriteCommunity();
            snmpVersion = 1;
        }
        // For any other SnmpDevice type the community strings stay null, so no session is created
        // and PollerException is thrown.
        if(readStr != null && writeStr != null)
        {
            CSMSecurityInfo secInfo = new CSMSecurityInfo(readStr, writeStr);

            SnmpAuthoritativeSessionFactory authoritativeSessionFactory = SnmpLocalInterfaces.getAuthoritativeSessionFactory();

            // create an authoritative session holding the security info for the device

            try
            {

                authoritativeSession = authoritativeSessionFactory.createRemoteAuthoritativeSession(deviceIp, port, snmpVersion, secInfo);

            }
            catch (SnmpSecurityException sse)
            {
                logger.error(CLASS_NAME_PREFIX+"SNMP Security Exception for "+deviceIp,sse);

                throw new PollerException(PollerErrorConstants.POLLER_SECURITY_EXCEPTION);
            }
            catch(UnknownHostException uhe)
            {
                logger.error(CLASS_NAME_PREFIX+"Unexpected exception occurred:",uhe);

                throw new PollerException(PollerErrorConstants.POLLER_UNKNOWN_HOST);
            }
        }
        else
        {
            logger.error(CLASS_NAME_PREFIX+"The community strings were null for device with IP -> "+deviceIp+", i.e. the instanceof for the device was not recognized.");

            throw new PollerException("No community strings for the device");

        }
    }

    /**
     * Returns the error/success status of the last poll.
     * @return an integer representing the error/success status of the poller
     *         A return value of 0 means success
     */
    public final int getErrorStatus(){
        // Starts at 5 until some poll finishes; it is set to 0 after any successful delivery and
        // to a non-zero code on failure or timeout.
        return errorStatus;
    }


}
