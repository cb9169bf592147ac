/*
 * Removes the licensing rows that tie a container's active member devices to one agent type.
 * execute reads the parent device ident from the container stored by setPollerContainer and passes
 * it to cleanUpLicensingDbTable. That method finds the non-retired child devices of that parent
 * whose hostOs and hostOsName both match the member OS, then deletes each one's
 * device_to_agent_types row for AGENT_TYPE_ID. The container must be set before execute runs.
 */
package data.sys.poll.datamodel.devicespecific.callbacks;

import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class EqlLicensingPerContainerPreInsertCallback extends PerContainerCallback {

    private static final String CLASS_NAME_PREFIX = 
        "EqlLicensingPerContainerCallbackPreInsertCallback: ";
	private static Logger logger =
	       Logger.getLogger(EqlLicensingPerContainerPreInsertCallback.class.getName());
	/**
	 * Used for both the hostOs and hostOsName conditions in the device query.
	 */
	private static final String HOST_OS = "EqualLogic PS Series Member";
	private static final int AGENT_TYPE_ID = 2402;

	@Override
	public void execute() {
		// Get the device ident from the poller container object.
		String parentDeviceIdent = pollerContainer.getDeviceIdent();
		logger.info(CLASS_NAME_PREFIX + " In the execute() method to delete entries in the licensing table " +
				    "for Eql Device ->" + parentDeviceIdent);
	    cleanUpLicensingDbTable(parentDeviceIdent);
	}

	
	public void cleanUpLicensingDbTable(String parentDeviceIdent)
	{
		String sql = null;
		
		DataManager dataMgr = DataManager.getInstance();
		DataConnection con = null;
		
		try
		{
			con = dataMgr.getConnection();

			// Parsed after the connection is taken, so the finally block still releases it. A
			// non-numeric ident throws NumberFormatException, which is caught below, and nothing
			// is deleted. trim accepts surrounding spaces.
			long parentDeviceId = Long.parseLong(parentDeviceIdent.trim());

			sql = "select deviceId from devices where parentDeviceId = " + parentDeviceId + 
				  " and hostOs = '" + HOST_OS + "'" + 
				  " and hostOsName = '" + HOST_OS + "'" + 
				  " and retire = 0";

			if( logger.isDebugEnabled() ) {
			    logger.debug(CLASS_NAME_PREFIX + "About to execute this query -> " + sql);
			}
			
			ResultSet rs = con.executeQuery(sql);

			while( rs.next() )
			{
				int dbDeviceId = rs.getInt(1);
				
				// Rows whose deviceId is 0 are skipped, and that includes SQL NULL, which getInt
				// returns as 0.
				if( dbDeviceId != 0 )
				{
					sql = "delete from device_to_agent_types where DeviceId= " + dbDeviceId +
					      " and AgentTypeId= " + AGENT_TYPE_ID; 
					
					if( logger.isDebugEnabled() ) {
						logger.debug("EqlLicensingPerContainerCallbackPreInsertCallback: " +
								     "About to execute this query -> " + sql);
					}
					
					// Each matching device gets its own delete statement, and the deleted-row
					// count is logged per device.
					int deletedRows = con.executeUpdate(sql);
					logger.info("EqlLicensingPerContainerCallbackPreInsertCallback: " + 
							    " Total number of rows deleted from licensing table -> (" +
							    deletedRows + ").");
				}
			}
		}
		catch(SQLException sqle)
		{
			logger.error("DbInsertable SQLException caught (" + sqle.getMessage() +
				         ") during executUpdate of sql statement-->" + sql);
		}
		catch(NumberFormatException nfe)
		{
			logger.error(CLASS_NAME_PREFIX + "Invalid parent device ident (" + nfe.getMessage() +
				         "), licensing table entries not deleted.");
		}
		finally
		{
			// Runs after success and after either caught exception, returning the connection to
			// the DataManager.
			dataMgr.releaseConnection(con);
		}
		
		return;
	}

}
