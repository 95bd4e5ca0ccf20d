/*
 * Shared app-wide values: the database name, a default code, folder paths under external storage,
 * alert status codes and transaction type labels.
 */
package org.selnolin.poultrymanager.utils;

import android.os.Environment;

public class Constants {

    public static final String DATABASE_NAME = "poultrymanager-db";
    public static final String DEFAULT_CODE = "111111";

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/PoultryManager";
    public static final String BACKUP_DIR = ROOT_DIR + "/backup";
    public static final String EXPORT_DIR = ROOT_DIR + "/export";
    public static final String TEMP_DIR = ROOT_DIR + "/tmp";

    public static final int ACTION_SUCCESS = 1;
    public static final int ACTION_FAIL = 0;
    /**
     * ACTION_ERROR equals ACTION_FAIL, so a switch can list only one of them and both select the
     * same branch.
     */
    public static final int ACTION_ERROR = 0;
    public static final int ACTION_WARN = 2;

    public static final String[] TRANS_TYPES = {"Hatched", "Bought", "Gift In", "Donation In", "Dead*", "Sold*", "Gift Out*", "Donation Out*"};

}
