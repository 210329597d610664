/*
 * Reads a table from a SQLite database through a root shell. It copies a bundled sqlite3 binary
 * for a CPU architecture into the app's files directory and runs it there. The output comes back
 * as text lines, either CSV from a select or INSERT statements from a dump, and parseCsvRows
 * splits each line into up to three chosen columns. When the architecture is unknown, the bundled
 * binaries are tried in turn until one gives usable output.
 */
package com.michaelflisar.cosy.utils;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.lumberjack.L2;
import com.opencsv.CSVReader;
import com.stericson.RootShell.exceptions.RootDeniedException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class RootNetworkUtil {

    public static class Data {
        public String firstColumn;
        public String secondColumn;
        public String thirdColumn;
    }

    /**
     * These are tried in this order when no architecture is known, and each also names an asset
     * file sqlite3.<name>.
     */
    private static final String[] architectures = new String[]{"armv8-dynamic", "armv8-static", "armv7", "armv7-pie", "armv6", "armv6-nofpu"};

    public static String getSqlitePath(String architecture, String suffix) {
        String name = "sqlite3." + architecture;
        // The table name is appended as suffix, so each table gets its own copy. Example: armv7
        // and table t give .../files/sqlite3.armv7t.
        return "/data/data/" + MainApp.getInstance().getPackageName() + "/files/" + name + suffix;
    }

    public static List<Data> parseCsvRows(List<String> dataRows, BaseDef.RootMethod method, int firstColumn, int secondColumn, Integer thirdColumn) throws IOException {

        List<Data> result = new ArrayList<>();

        L2.d("res.size() = %d", dataRows.size());

        for (int j = 0; j < dataRows.size(); ++j) {
            // Dump output quotes strings with single quotes and CSV output uses double quotes, so
            // the quote char follows the method. Each line is parsed as its own record.
            char quoteChar = method == BaseDef.RootMethod.MethodCSVReadDB ? '\"' : '\'';
            CSVReader readerDB = new CSVReader(new StringReader(dataRows.get(j)), ',', quoteChar);
            String csvRow[] = readerDB.readNext();
            // A line giving one field, such as an error message without commas, is skipped. Other
            // rows must have enough fields for the given indexes, or indexing them throws.
            if (csvRow.length == 1) {
                continue;
            }
            Data d = new Data();
            d.firstColumn = csvRow[firstColumn];
            d.secondColumn = csvRow[secondColumn];
            if (thirdColumn != null) {
                d.thirdColumn = csvRow[thirdColumn];
            }
            result.add(d);
        }

        return result;
    }

    public static List<String> queryWithArchitectureFallback(String architecture, String myDbPath, String table, BaseDef.RootMethod method) throws RootDeniedException, IOException, InterruptedException, TimeoutException {
        List<String> dataRows;
        if (architecture == null) {
            L2.d("Architektur konnte nicht erkannt werden - Trial und Error probieren!");
            for (int i = 0; i < architectures.length; ++i) {
                dataRows = executeOnArchitecture(architectures[i], myDbPath, table, method);
                // Output fails when it is empty, when its first line starts with "error:"
                // (toString then begins "[error:"), or when it contains either of two loader error
                // texts. The first architecture that passes wins, and null means all of them
                // failed.
                if (dataRows.toString().contains("[error:")
                        || (dataRows.toString().equals("[]"))
                        || dataRows.toString().contains(" error: position independent")
                        || dataRows.toString().contains(" error: only")) {
                    L2.d("Trial und Error - ERROR: %s (%s)", architectures[i], dataRows.toString());
                } else {
                    L2.d("Trial und Error - RESULT: %s", LogObfuscator.INSTANCE.summarizeList(dataRows));
                    architecture = architectures[i];
                    L2.d("Architektur durch Trial und Error gefunden: %s", architecture);
                    return dataRows;
                }
            }
            return null;
        } else {
            L2.d("Architektur: %s", architecture);
            // A known architecture is run directly, without the checks above.
            return executeOnArchitecture(architecture, myDbPath, table, method);
        }
    }

    private static List<String> executeOnArchitecture(String architecture, String myDbPath, String table, BaseDef.RootMethod method) throws RootDeniedException, IOException, InterruptedException, TimeoutException {
        String name = "sqlite3." + architecture;
        String sqlitePath = getSqlitePath(architecture, table);
        List<String> dataRows;
        // The binary is copied from assets on every call, before it runs.
        AssetUtil.copyAsset(name, sqlitePath);

        if (method == BaseDef.RootMethod.MethodDumpReadDB) {
            String command2[] = {
                    "su\n",
                    "chmod 700 " + sqlitePath + "\n",
                    sqlitePath + " " + myDbPath + " \".dump '" + table + "'\"\n",
            };
            List<String> res = new ArrayList<>();
            dataRows = RootUtils.runCommands(command2);
            for (int i = 0; i < dataRows.size(); i++) {
                if (dataRows.get(i).contains("error:")) {
                    res.add(dataRows.get(i));
                } else if (dataRows.get(i).startsWith("INSERT INTO \"" + table + "\"")) {
                    // Each INSERT line for the table is cut down to its values: INSERT INTO "t"
                    // VALUES(1,'a'); becomes 1,'a'. Error lines are kept so the fallback checks
                    // still see them, and all other dump lines are dropped.
                    res.add(dataRows.get(i).replace("INSERT INTO \"" + table + "\" VALUES(", "").replace(");", ""));
                }
            }
            return res;
        } else {
            String command[] = {
                    "su\n",
                    "chmod 700 " + sqlitePath + "\n",
                    sqlitePath + " -csv " + myDbPath + " \"select * from " + table + "\"\n",
            };
            // The CSV select output is returned line by line, unfiltered.
            return RootUtils.runCommands(command);
        }
    }
}
