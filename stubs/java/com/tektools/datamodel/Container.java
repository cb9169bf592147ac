/*
 * Stand-in for the host agent's data container (the host is not in the repository): the data
 * objects of one repository, its definition and device, and the row writers its subclasses use.
 * There is no licence here: checkIfDeviceIsLicensed always refuses.
 */
package com.tektools.datamodel;

import com.tektools.utils.Collectible;
import com.tektools.utils.DataManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class Container {

    private static final Logger logger = Logger.getLogger(Container.class.getName());

    private Map definition = new HashMap();
    private String deviceIdent;
    private List dataObjects = new ArrayList();

    /** Maps each data model class to the object classes (Class[]) it is made from. */
    public void useDefinition(Map definition) {
        this.definition = definition;
    }

    public Map getDefinition() {
        return definition;
    }

    public String getDeviceIdent() {
        return deviceIdent;
    }

    public void setDeviceIdent(String deviceIdent) {
        this.deviceIdent = deviceIdent;
    }

    public List getAllDataObjects() {
        return dataObjects;
    }

    public void setDataObjects(List dataObjects) {
        this.dataObjects = dataObjects;
    }

    protected int getAllDataObjectsCount() {
        return dataObjects.size();
    }

    protected int getAllDataObjectsTypeCount() {
        HashSet types = new HashSet();
        for (Object dataObject : dataObjects) {
            types.add(dataObject.getClass());
        }
        return types.size();
    }

    public abstract boolean insertToDB(Collectible collectible);

    protected boolean checkIfDeviceIsLicensed(String deviceIdent) {
        return false;
    }

    protected void updateDbReplace(String table, Map columnToValue) {
        write("replace", table, columnToValue);
    }

    protected void updateDbInsert(String table, Map columnToValue) {
        write("insert", table, columnToValue);
    }

    private void write(String verb, String table, Map columnToValue) {
        try {
            DataManager.getInstance().writeRow(verb, table, columnToValue);
        } catch (SQLException e) {
            logger.error("Container: unable to " + verb + " a row into " + table, e);
        }
    }
}
