package com.nordetia.jubaosdk.shell.internal;

import android.os.Looper;

import com.nordetia.bluearty.pluginmgr.PluginManager;
import com.nordetia.bluearty.pluginmgr.environment.PlugInfo;
import com.nordetia.jubaosdk.common.core.AbstractCall;
import com.nordetia.jubaosdk.common.core.Dispatcher;
import com.nordetia.jubaosdk.common.util.LogUtil;

import java.io.File;
import java.util.Collection;

/**
 * 加载插件
 */

public class PluginLoadCall extends AbstractCall {
    private final String filePath;

    public PluginLoadCall(Dispatcher dispatcher, String filePath) {
        super(dispatcher);
        this.filePath = filePath;
    }

    @Override protected Object execute() {
        return loadPlugin();
    }

    protected Collection<PlugInfo> loadPlugin() {
        try {
            LogUtil.i("tag", "load plugin on main thread : " + (Looper.myLooper() == Looper.getMainLooper()));
            if (filePath == null) {
                throw new Exception("LoadPlugin throws a exception : filePath is null");
            }
            File file = new File(filePath);
            if (!file.exists()) {
                throw new Exception("LoadPlugin throws a exception : filePath not exists ");
            }
            return PluginManager.getSingleton().loadPlugin(file);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /** 不经包装地抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
