/*
 * Stand-in for the host agent's parser module (the host is not in the repository). It loads the
 * configured devices, keeps the repositories and their containers, hands each callback's parsed
 * data to the data handlers and the sub module, and persists repositories through the archive
 * processor.
 */
package com.tektools.agent.parser;

import com.tektools.agent.parser.mock.MockCallback;
import com.tektools.agent.parser.mock.MockParser;
import com.tektools.datamodel.Container;
import com.tektools.datamodel.GenericDataModel;
import com.tektools.datamodel.utils.DataModelArchiveProcessor;
import com.tektools.kernel.Device;
import com.tektools.kernel.Module;
import com.tektools.utils.BeanUtils;
import com.tektools.utils.Collectible;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public abstract class GenericParserModule {

    private static final Logger logger = Logger.getLogger(GenericParserModule.class.getName());

    protected ParserMgr m_ParserMgr = new ParserMgr();

    private final Properties options;
    private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    private final Map<String, Container> containers = new ConcurrentHashMap<String, Container>();
    private final Map<String, String> repositoryDevices = new ConcurrentHashMap<String, String>();
    private final Map<String, Long> lastPersisted = new ConcurrentHashMap<String, Long>();
    private GenericParserSubModule subModule;
    private DataModelArchiveProcessor archiveProcessor;

    /** Loads the devices listed under the option, from the agent configuration. */
    public GenericParserModule(String optionName) throws Exception {
        options = Module.getConfig();
        initDevices(optionName);
    }

    /** Makes each listed device through getDeviceClass(<name>.type) and sets its <name>.<property> options. */
    protected void initDevices(String optionName) {
        String[] names = getMultiOption(optionName);
        for (int i = 0; names != null && i < names.length; i++) {
            String prefix = names[i] + ".";
            String type = getOption(prefix + "type");
            String className = type == null ? null : getDeviceClass(type);
            if (className == null) {
                logger.error("GenericParserModule: unknown type (" + type + ") for device " + names[i] + ", not loaded");
                continue;
            }
            try {
                Device device = (Device) Class.forName(className).getDeclaredConstructor().newInstance();
                device.setDeviceType(type);
                for (String key : options.stringPropertyNames()) {
                    if (key.startsWith(prefix) && !key.equals(prefix + "type")) {
                        BeanUtils.setProperty(device, key.substring(prefix.length()), getOption(key));
                    }
                }
                devices.put(names[i], device);
            } catch (Exception e) {
                logger.error("GenericParserModule: unable to load device " + names[i], e);
            }
        }
    }

    protected abstract String getDeviceClass(String type);

    protected String getConfigValue(String configParam) {
        return getOption(configParam);
    }

    public String getOption(String key) {
        String value = options.getProperty(key);
        return value == null ? null : value.trim();
    }

    /** The comma-separated values of an option, or null when it is not set. */
    public String[] getMultiOption(String optionName) {
        String value = getOption(optionName);
        if (value == null) {
            return null;
        }
        List<String> values = new ArrayList<String>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                values.add(item.trim());
            }
        }
        return values.toArray(new String[0]);
    }

    public Set getDeviceNames() {
        return devices.keySet();
    }

    public Device getDevice(String name) {
        return devices.get(name);
    }

    public void startGenericParserModule() {
    }

    public void stopGenericParserModule() {
    }

    void setSubModule(GenericParserSubModule subModule) {
        this.subModule = subModule;
    }

    public void setArchiveProcessor(DataModelArchiveProcessor archiveProcessor) {
        this.archiveProcessor = archiveProcessor;
    }

    /** One repository per device and data category. */
    public String createRepository(String deviceIdent, String dataCategory) {
        String repositoryId = deviceIdent + "_" + dataCategory;
        repositoryDevices.put(repositoryId, deviceIdent);
        return repositoryId;
    }

    public void registerContainer(Container container, String repositoryId) {
        container.setDeviceIdent(repositoryDevices.get(repositoryId));
        containers.put(repositoryId, container);
    }

    /**
     * Runs the callback's data handlers, then the sub module. A parser with an aggregation period
     * has its repository persisted here once that period has passed since it last was.
     */
    public void handleParsedData(MockCallback cb, String[] recordNames) throws ParserNotFoundException {
        MockParser parser = m_ParserMgr.getMockParser(cb);
        if (parser == null) {
            throw new ParserNotFoundException("No parser for callback " + cb.getName());
        }
        for (DataHandler handler : m_ParserMgr.getDataHandlers(cb)) {
            handler.handleParsedData();
        }
        if (subModule != null) {
            subModule.handleParsedData(cb, recordNames, true);
        }
        long periodInMs = parser.getConfigParserSettings().getAggregationFreqInSecs() * 1000;
        String repositoryId = cb.getRepositoryId();
        if (periodInMs > 0 && repositoryId != null) {
            long now = System.currentTimeMillis();
            long last = lastPersisted.computeIfAbsent(repositoryId, k -> now);
            if (now - last >= periodInMs) {
                lastPersisted.put(repositoryId, now);
                persistRepository(repositoryId);
            }
        }
    }

    /**
     * Refills the repository's container from the callback's parser: one object per record and
     * primary key, of the data model class that the container's definition maps the record's
     * object definition to, taken as raw data of now.
     */
    public void refreshRepository(Callback cb, boolean flag, String repositoryId) {
        Container container = containers.get(repositoryId);
        MockParser parser = m_ParserMgr.getMockParser(cb);
        if (container == null || parser == null) {
            logger.error("GenericParserModule: no container or parser for repository " + repositoryId);
            return;
        }
        long now = System.currentTimeMillis();
        List dataObjects = new ArrayList();
        for (String record : parser.getNamesOfActiveRecords()) {
            Class dataModelClass = dataModelClassFor(container, parser.getObjectDefinitionForRecord(record));
            if (dataModelClass == null) {
                logger.error("GenericParserModule: no data model for record " + record + " in repository " + repositoryId);
                continue;
            }
            for (String primaryKey : parser.getNamesOfPrimaryKeys(record)) {
                Map<String, String> values = new LinkedHashMap<String, String>();
                for (Map.Entry<String, ParsedValue> value : parser.getValues(record, primaryKey).entrySet()) {
                    values.put(value.getKey(), value.getValue().getValue());
                }
                try {
                    Object dataObject = dataModelClass.getDeclaredConstructor().newInstance();
                    if (dataObject instanceof GenericDataModel) {
                        GenericDataModel model = (GenericDataModel) dataObject;
                        model.getProperties().putAll(values);
                        model.setDataModelName(record);
                        model.setAggTime(Long.valueOf(now));
                        model.setRawData(true);
                        model.setAggCount(Long.valueOf(1));
                    } else {
                        for (Map.Entry<String, String> value : values.entrySet()) {
                            BeanUtils.setProperty(dataObject, value.getKey(), value.getValue());
                        }
                    }
                    dataObjects.add(dataObject);
                } catch (Exception e) {
                    logger.error("GenericParserModule: unable to make the data object of " + record + "/" + primaryKey, e);
                }
            }
        }
        container.setDataObjects(dataObjects);
    }

    private static Class dataModelClassFor(Container container, String objectClassName) {
        for (Object entry : container.getDefinition().entrySet()) {
            Map.Entry definition = (Map.Entry) entry;
            for (Class accepted : (Class[]) definition.getValue()) {
                if (accepted.getName().equals(objectClassName)) {
                    return (Class) definition.getKey();
                }
            }
        }
        return null;
    }

    /** Hands the container to the archive processor; it is inserted only when licensed. */
    public void persistRepository(String repositoryId) {
        Container container = containers.get(repositoryId);
        if (container == null || archiveProcessor == null) {
            logger.error("GenericParserModule: no container or archive processor for repository " + repositoryId);
            return;
        }
        Collectible collectible = new Collectible();
        archiveProcessor.preamble(collectible);
        if (archiveProcessor.isLicensed(collectible, container)) {
            container.insertToDB(collectible);
        } else {
            logger.warn("GenericParserModule: repository " + repositoryId + " not persisted, device "
                    + container.getDeviceIdent() + " is not licensed");
        }
        archiveProcessor.postamble(collectible);
    }
}
