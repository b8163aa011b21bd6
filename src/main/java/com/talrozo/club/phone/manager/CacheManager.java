/*
 * Saves and loads string data under string keys, either as plain files in one external folder or
 * through a DiskLruCache, and it reports or clears the app's cache space. Callers share one
 * instance from getInstance. Every public method runs its work on a thread pool and posts any
 * callback to the main thread through one Handler. MD5Util.hashKeyForDisk turns each key into an
 * entry name, so a save and a load with the same key reach the same entry. The LRU cache is opened
 * in the constructor and opened again at the end of cleanAppCache.
 */
package com.talrozo.club.phone.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.interfaces.CacheSizeCallback;
import com.talrozo.club.phone.interfaces.CleanCacheCallback;
import com.talrozo.framework.core.cache.DiskLruCache;
import com.talrozo.framework.core.utils.FileUtil;
import com.talrozo.framework.core.utils.MD5Util;
import com.talrozo.framework.core.utils.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存管理者
 */
public class CacheManager {

    //缓存类型
    public static final int TYPE_NORMAL=0;
    /**
     * saveCache switches on the literals 0 and 1, not these names, so these values must stay 0 and
     * 1.
     */
    public static final int TYPE_LRU=1;

    /**
     * Size cap given to DiskLruCache.open: 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final long LRU_DISK_SIZE=50 * 1024 * 1024;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread.
     */
    private static Handler handler;
    /**
     * volatile makes sure that another thread reading the field sees a fully built instance in the
     * double-checked getInstance.
     */
    private static volatile CacheManager instance=null;
    /**
     * A cached pool reuses idle threads and adds new ones when all are busy, so a save and a later
     * load of the same key can run at the same time in either order.
     */
    ExecutorService threadPool=null;
    private DiskLruCache mDiskLruCache;
    private CacheManager(){
        threadPool= Executors. newCachedThreadPool();
        handler=new Handler(Looper.getMainLooper());

        //开启LRU缓存
        try {
            // The arguments are the folder, the app version code, one value per entry (so stream
            // index 0 is the only one) and the size cap.
            mDiskLruCache = DiskLruCache.open(new File(TGConstant.LOCAL_EXTERNAL_CACHE),
                    TGApplication.getAppInstance().getVersionCode(), 1, LRU_DISK_SIZE);
        } catch (IOException e) {
            // If opening fails, mDiskLruCache stays null; LRU writes will throw and LRU reads return null.
            TLog.e("LRU缓存初始化失败");
        }
    }
    public static CacheManager getInstance(){
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from building two instances.
        if(instance==null){
            synchronized (CacheManager.class){
                if(instance==null){
                    instance=new CacheManager();
                }
            }
        }
        return instance;
    }

    /*
    * 存储缓存的方法
    * @param key：key
    * @param data：数据
    * @param type：保存的方式（TYPE_NORMAL 存至文件夹，TYPE_LRU 存至LRU）
    * */
    public void saveCache(final String key,final String data,final int type){
        // Returns at once; the write happens later on a pool thread and failures are only logged.
        // data must not be null because getBytes is called on it.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Any type other than 0 or 1 saves nothing and logs nothing; case 1 falls into
                // default, which only breaks.
                switch (type){
                    case 0:
                        saveDataToFile(key,data.getBytes());
                        break;
                    case 1:
                        saveDataToLru(key,data.getBytes());
                    default:
                        break;
                }
            }
        });
    }



    /*
    *
    获取缓存
    * @param key：key
    * @param type：取数据的方式（TYPE_NORMAL 从文件夹，TYPE_LRU 从LRU）
    * @param callback：回调
    * 
    * */
    public void loadCache(final String key, final int type, final CacheCallback callback){
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null for an unknown type, a missing entry or a read error, and the
                // callback then gets null.
                String data=null;
                switch (type){
                    case TYPE_NORMAL:
                        data=getDataFromFile(key);
                        break;
                    case TYPE_LRU:
                        data=getDataFromLru(key);
                }
                // Copied into a final local so the inner Runnable can capture it.
                final String result=data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetCache(result);
                    }
                });
            }
        });
    }

    /*
    * 存入文件缓存
    * */
    private void saveDataToFile(String key, byte[] data){
        File cacheDir=new File(TGConstant.LOCAL_EXTERNAL_FILE);
        // If the folder is absent, nothing is written and nothing is logged; the folder is not
        // created here.
        if(cacheDir.exists()){
            String hashKey= MD5Util.hashKeyForDisk(key);
            File cacheFile=new File(cacheDir.getAbsolutePath().concat("/").concat(hashKey));
            if(!cacheFile.exists()) {
                try {
                    // If creation fails, the write below is still attempted and any failure there
                    // is logged too.
                    cacheFile.createNewFile();
                } catch (IOException e) {
                    TLog.e("文件创建失败" + "(" + e.getMessage() + ")");
                }
            }
            FileOutputStream out=null;
            try{
                // false means overwrite, so a shorter new value leaves no tail of the old content.
                out=new FileOutputStream(cacheFile,false);
                out.write(data);
                out.flush();
            }catch (Exception ex){
                TLog.e("数据写入失败"+"("+ex.getMessage()+")");
            }finally {
                // Closed in finally so the file handle is released even when the write throws.
                if(out!=null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        TLog.e("输出流关闭失败"+"("+e.getMessage()+")");
                    }
                }
            }
        }
    }

    /*
    * 获取文件缓存
    * */
    private String getDataFromFile(String key){
        String hashKey= MD5Util.hashKeyForDisk(key);
        // Builds the same folder/hash path that saveDataToFile writes to.
        File cacheFile=new File(TGConstant.LOCAL_EXTERNAL_FILE.concat("/").concat(hashKey));
        if(!cacheFile.exists()){
            TLog.e("文件不存在");
            return null;
        }
        FileInputStream in=null;
        ByteArrayOutputStream out=null;
        try {
            in=new FileInputStream(cacheFile);
            byte[] buff=new byte[4096];
            out=new ByteArrayOutputStream();
            int len=0;
            // Reads in 4096-byte chunks. For example, a 10,000-byte file is read as 4096, 4096 and
            // 1808 bytes, and then -1 ends the loop.
            while((len=in.read(buff))!=-1){
                out.write(buff,0,len);
                out.flush();
            }
            // Decoded with the platform default charset, the same one getBytes used when saving.
            // The finally block still closes both streams after this return.
            return new String(out.toByteArray());
        } catch (FileNotFoundException e) {
            TLog.e("文件未找到"+"("+e.getMessage()+")");
        } catch (IOException e) {
            TLog.e("IO错误"+"("+e.getMessage()+")");
        }finally {
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    TLog.e("输入流关闭失败"+"("+e.getMessage()+")");
                }
            }
            if(out!=null){
                try {
                    out.close();
                } catch (IOException e) {
                    TLog.e("输出流关闭失败"+"("+e.getMessage()+")");
                }
            }
        }
        // Reached only when an exception was caught above.
        return null;
    }

    /*
    * DiskLruCache存入
    * */
    private void saveDataToLru(String key,byte[] data){
        String hashKey=MD5Util.hashKeyForDisk(key);
        try {
            // Any existing entry is removed first, so the edit starts from no entry for this key.
            if(mDiskLruCache.get(hashKey)!=null){
                mDiskLruCache.remove(hashKey);
            }
            DiskLruCache.Editor editor=mDiskLruCache.edit(hashKey);
            // When edit gives null, nothing is written and nothing is logged.
            if(editor!=null){
                OutputStream out= editor.newOutputStream(0);
                out.write(data);
                out.flush();
                editor.commit();
                out.close();
            }
            // Flushes the cache's own buffered records to disk once the entry is committed.
            mDiskLruCache.flush();
        } catch (IOException e) {
            // Only IOException is caught here; other errors end the pool task.
            TLog.e("LRU缓存写入失败");
        }
    }
    /*
     * DiskLruCache取出
     * */
    private String getDataFromLru(String key){
        String hashKey=MD5Util.hashKeyForDisk(key);
        String result=null;
        try {
            // The null check turns a failed open into a null result instead of an exception.
            DiskLruCache.Snapshot snapShot= mDiskLruCache==null?null:mDiskLruCache.get(hashKey);
            if(snapShot!=null){
                // Index 0 is the single value per entry that open was given.
                InputStream is=snapShot.getInputStream(0);
                byte[] buff=new byte[4096];
                ByteArrayOutputStream out=new ByteArrayOutputStream();
                int len=0;
                while((len=is.read(buff))!=-1){
                    out.write(buff,0,len);
                    out.flush();
                }
                result=new String(out.toByteArray());
                is.close();
                out.close();
            }
        } catch (IOException e) {
            TLog.e("LRU缓存读取失败");
        }
        return result;
    }
    /*
    * 获取App下的缓存大小
    * */
    public void getAppCacheSize(final CacheSizeCallback callback){
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                long size=0;
                // Sums three places: the ROOT folder, the internal cache dir and, if mounted, the
                // external cache dir. For example, 3 MB, 1 MB and 2 MB give 6 MB.
                size+= FileUtil.getFileSize(new File(TGConstant.ROOT));
                size+=FileUtil.getFileSize(TGApplication.getAppInstance().getCacheDir());
                // Counted only when external storage is mounted, because getExternalCacheDir can
                // return null otherwise.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    size+=FileUtil.getFileSize(TGApplication.getAppInstance().getExternalCacheDir());
                }
                // Turns the byte count into a short localized string with a unit, such as "6.0
                // MB".
                final String cacheSize= Formatter.formatFileSize(TGApplication.getAppInstance(),size);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetCacheSize(cacheSize);
                    }
                });
            }
        });
    }

    /*
    * 清除App缓存
    * */
    public void cleanAppCache(final CleanCacheCallback callback){
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDir(new File(TGConstant.ROOT));
                FileUtil.deleteDir(TGApplication.getAppInstance().getCacheDir());
                // The external cache is deleted only when mounted, for the same null reason as in
                // getAppCacheSize.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    FileUtil.deleteDir(TGApplication.getAppInstance().getExternalCacheDir());
            }
                TGConfig.initDirectory();
                // The LRU cache's folder went with the rest; it is opened again, or every later
                // LRU write would fail until the next start.
                try {
                    mDiskLruCache = DiskLruCache.open(new File(TGConstant.LOCAL_EXTERNAL_CACHE),
                            TGApplication.getAppInstance().getVersionCode(), 1, LRU_DISK_SIZE);
                } catch (IOException e) {
                    TLog.e("LRU缓存初始化失败");
                }
                // Posted whether or not the deletions or the reopen succeeded, so onSuccess only
                // means the task finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        });
    }
}
