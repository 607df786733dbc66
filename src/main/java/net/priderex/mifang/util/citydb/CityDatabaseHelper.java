/*
 * Supplies the city SQLite database shipped as a raw resource. When the file is absent from the
 * fixed databases path, createDatabase makes the directory, creates an empty database file there,
 * and overwrites it byte for byte with the resource copy. The helper opens that same absolute path
 * at version 3, and its onCreate and onUpgrade do nothing, so the schema and data come only from
 * the copied file. createDatabase must therefore run before the database is opened.
 */
package net.priderex.mifang.util.citydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.priderex.mifang.R;

public class CityDatabaseHelper extends SQLiteOpenHelper {

    private static String assetDatabaseName = "meituan_cities.db";
    /**
     * This fixed app-private path is used both for the helper's own name and for the copy target.
     */
    private static String databaseDir = "/data/data/net.priderex.mifang/databases/";
    private static String databaseName = assetDatabaseName;

    private SQLiteDatabase database = null;
    private final Context context;


    public CityDatabaseHelper(Context context) {
        this(context,databaseDir+databaseName);
    }

    public CityDatabaseHelper(Context context, String name){
        this(context,name,3);
    }

    public CityDatabaseHelper(Context context, String name, int version){
        this(context,name,null,version);
    }

    public CityDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, null, version);
        this.context = context;
    }


    private boolean isDatabaseExists(){
        File file = new File(databaseDir+databaseName);

        return file.exists();
    }

    private void copyAssetDatabase() throws IOException{

        InputStream assetDatabaseInputStream = context.getResources().openRawResource(R.raw.meituan_cities);

        String outFileName = databaseDir+databaseName;

        OutputStream databaseOutputStream = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // Copies 1024 bytes at a time until read returns -1 at the end of the stream.
        while ((length = assetDatabaseInputStream.read(buffer))>0){
            databaseOutputStream.write(buffer,0,length);
        }

        databaseOutputStream.flush();
        databaseOutputStream.close();
        assetDatabaseInputStream.close();
    }

    public void createDatabase() throws IOException{
        // Copies only once: when the file already exists, even from an earlier run, nothing is
        // done.
        if (!isDatabaseExists()){
            try {
                File dir = new File(databaseDir);
                if (!dir.exists()){
                    dir.mkdirs();
                }

                File file = new File(databaseDir+databaseName);
                if (file.exists()){
                    file.delete();
                }

                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(file,null);
                sqLiteDatabase.close();
                copyAssetDatabase();
            } catch (IOException e) {
                // IOExceptions from the copy are logged under the tag "error" and are not
                // rethrown.
                Log.e("error",e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close(){
        if (database!=null){
            database.close();
        }
        super.close();
    }
}
