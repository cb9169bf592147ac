/*
 * After parsing, adds a derived total throughput slot to each instance of three performance
 * records. For clusterIfsPerf, clusterNetworkPerf and diskPerf, it sums that record's in and out
 * bytes-per-second values and writes the result back under the same record and primary key. Any
 * other active record is left as parsed.
 */
package mod.sys.poll.emc.isilon;

import com.tektools.agent.parser.DataHandler;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.ParserNotFoundException;
import com.tektools.agent.parser.mock.MockCallback;

import java.util.List;

import org.apache.log4j.Logger;

public class DataHandler_Isilon extends DataHandler{
	/**
	 * Log prefix; the constructor appends the device id, e.g. "DataHandler_Isilon(dev1)". Log text
	 * follows it directly with no separator.
	 */
	private String CN = "DataHandler_Isilon";
	private Logger m_Logger = Logger.getLogger(DataHandler_Isilon.class.getName());

	public DataHandler_Isilon(GenericParserModule gpm, ParserMgr parserMgr, MockCallback cb, String deviceId, String category) throws ParserNotFoundException{
		super(gpm, parserMgr, cb, "DataHandler_Isilon");
		this.CN	= this.CN + "(" + deviceId + ")";
	}
	
	@Override
	protected void handleParsedData() {
		m_Logger.info(CN + "Calling handleParsedData(): ");
		
		// Determine which records we have.  Loop through the list
		List<String> activeRecordNames = m_Parser.getNamesOfActiveRecords();
		for( String record : activeRecordNames ){
			
			m_Logger.info(CN + "Calling record : " + record);
			// Only these three record names get totals; each name selects its own in/out slot pair
			// in the branches below.
			if( record.equals( "clusterIfsPerf") || record.equals( "clusterNetworkPerf") || record.equals("diskPerf")){
				
				// Iterate over each instance and compute the total values.
				List<String> primaryKeys = m_Parser.getNamesOfPrimaryKeys( record);
				
				for( String primaryKey : primaryKeys ){
					
					if( record.equals( "clusterIfsPerf") ){
						// Both the in and out slots must be present or this primary key gets no
						// total. The values are parsed with Double.parseDouble, so a non-numeric
						// string throws NumberFormatException out of handleParsedData.
						if (m_Parser.getValue( record, primaryKey, "clusterIfsInBytesPerSec") != null &&
								m_Parser.getValue( record, primaryKey, "clusterIfsOutBytesPerSec") != null) {
							String clusterIfsInBytesPerSec = m_Parser.getValue(record, primaryKey, "clusterIfsInBytesPerSec").getValue();
							String clusterIfsOutBytesPerSec = m_Parser.getValue(record, primaryKey, "clusterIfsOutBytesPerSec").getValue();

							// Add the value back into the primarKey.
							double clusterIfsTotalBytesPerSec = Double.parseDouble(clusterIfsInBytesPerSec) + Double.parseDouble(clusterIfsOutBytesPerSec);
							// String.valueOf on a double always yields a decimal form: in "1200"
							// and out "800" are stored as "2000.0". The final argument is true,
							// unlike the false used by the gatherer for record metadata.
							m_Parser.addValue(record, primaryKey, "clusterIfsTotalBytesPerSec", String.valueOf(clusterIfsTotalBytesPerSec), true);
						}
					}else if( record.equals( "clusterNetworkPerf") ){
						if (m_Parser.getValue( record, primaryKey, "clusterNetworkInBytesPerSec") != null &&
								m_Parser.getValue( record, primaryKey, "clusterNetworkOutBytesPerSec") != null) {
							
							String clusterNetworkInBytesPerSec = m_Parser.getValue(record, primaryKey, "clusterNetworkInBytesPerSec").getValue();
							String clusterNetworkOutBytesPerSec = m_Parser.getValue(record, primaryKey, "clusterNetworkOutBytesPerSec").getValue();
							
							// Add the value back into the primarKey.
							double clusterNetworkTotalBytesPerSec = Double.parseDouble(clusterNetworkInBytesPerSec) + Double.parseDouble(clusterNetworkOutBytesPerSec);
							m_Parser.addValue(record, primaryKey, "clusterNetworkTotalBytesPerSec", String.valueOf(clusterNetworkTotalBytesPerSec), true);
						}
					}else if( record.equals( "diskPerf") ){
						// Same check as the other two records, applied to the disk in/out slots; a
						// missing slot silently skips the total for this key.
						if (m_Parser.getValue( record, primaryKey, "diskPerfInBytesPerSec") != null &&
								m_Parser.getValue( record, primaryKey, "diskPerfOutBytesPerSec") != null) {
							String diskPerfInBytesPerSec = m_Parser.getValue( record, primaryKey, "diskPerfInBytesPerSec").getValue();
							String diskPerfOutBytesPerSec = m_Parser.getValue( record, primaryKey, "diskPerfOutBytesPerSec").getValue();

							// Add the value back into the primarKey.
							double diskPerfTotalBytesPerSec = Double.parseDouble(diskPerfInBytesPerSec) + Double.parseDouble(diskPerfOutBytesPerSec);
							m_Parser.addValue(record, primaryKey, "diskPerfTotalBytesPerSec", String.valueOf(diskPerfTotalBytesPerSec), true);
						}
					}
					// Logged for every primary key of the three records, including keys where no
					// total was added.
					m_Logger.info(CN + "Completed primaryKey : " + primaryKey);
				}
				
				m_Logger.info(CN + "Completed record : " + record);
			}
		}
		m_Logger.info(CN + "Completed handleParsedData():");
	}
}
