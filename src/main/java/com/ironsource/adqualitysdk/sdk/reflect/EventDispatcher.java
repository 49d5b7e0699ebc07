package com.ironsource.adqualitysdk.sdk.reflect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventDispatcher {

    // Control-flow counters; some parities lead into branches that fail on purpose.
    private static int branchSeed = 1;
    private static int branchState;

    // Grid width and character table used by decode().
    private static char decodeWidth = '\u0005';
    private static char[] decodeTable = {};

    private Context context;

    private Storage storage;

    private Logger logger;

    private Config config;

    private AdapterBase adapter;

    private Task currentTask;

    private List<ScriptContext> scriptContexts;

    public EventDispatcher(Context context, Config config, Logger logger, Storage storage, AdapterBase adapterBase) {
        this.config = config;
        this.logger = logger;
        this.storage = storage;
        this.adapter = adapterBase;
        this.context = context.getApplicationContext();
        this.scriptContexts = new ArrayList();
    }

    public static List getScriptContexts(EventDispatcher eventDispatcher) {
        int i = branchState = (branchSeed + 119) % 128;
        List<ScriptContext> list = eventDispatcher.scriptContexts;
        branchSeed = (i + 1) % 128;
        return list;
    }

    private synchronized List<ScriptContext> snapshotContexts() {
        branchState = (branchSeed + 97) % 128;
        if (this.scriptContexts != null) {
            ArrayList list = new ArrayList(this.scriptContexts);
            branchSeed = (branchState + 63) % 128;
            return list;
        }
        return new ArrayList();
    }

    public final String getId() {
        branchSeed = (branchState + 69) % 128;
        String id = this.config.getId();
        int i = branchState + 39;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return id;
    }

    private void setTask(Task task) {
        branchSeed = (branchState + 31) % 128;
        assignTask(task);
        int i = branchSeed + 95;
        branchState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    public final String getUrl() {
        int i = branchState + 51;
        branchSeed = i % 128;
        int parity = i % 2;
        Config cfg = this.config;
        if (parity == 0) {
            cfg.getUrl();
            throw null;
        }
        String url = cfg.getUrl();
        branchSeed = (branchState + 21) % 128;
        return url;
    }

    public final Context getContext() {
        int i = branchState;
        Context result = this.context;
        branchSeed = (i + 47) % 128;
        return result;
    }

    public final String getVersion() {
        branchState = (branchSeed + 47) % 128;
        String version = this.config.getVersion();
        int i = branchSeed + 121;
        branchState = i % 128;
        if (i % 2 != 0) {
            int trap = 75 / 0;
        }
        return version;
    }

    private ClassScope createScope(ClassData classData) {
        int i = branchState;
        branchSeed = (i + 11) % 128;
        if (classData != null) {
            ClassData parent = (ClassData) this.config.getClasses().get(classData.getName());
            return new ClassScope(classData, createScope(parent));
        }
        i += 125;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return null;
    }

    public final String getEndpoint() {
        int i = branchSeed + 95;
        branchState = i % 128;
        int parity = i % 2;
        Config cfg = this.config;
        if (parity != 0) {
            cfg.getEndpoint();
            throw null;
        }
        String endpoint = cfg.getEndpoint();
        branchSeed = (branchState + 65) % 128;
        return endpoint;
    }

    private static String decode(String encoded, byte shift, int length) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        synchronized (DecodeState.sync) {
            char[] table = decodeTable;
            char width = decodeWidth;
            char[] decoded = new char[length];
            if (length % 2 != 0) {
                length--;
                decoded[length] = (char) (chars[length] - shift);
            }
            if (length > 1) {
                DecodeState.position = 0;
                while (DecodeState.position < length) {
                    DecodeState.ch1 = chars[DecodeState.position];
                    DecodeState.ch2 = chars[DecodeState.position + 1];
                    if (DecodeState.ch1 == DecodeState.ch2) {
                        decoded[DecodeState.position] = (char) (DecodeState.ch1 - shift);
                        decoded[DecodeState.position + 1] = (char) (DecodeState.ch2 - shift);
                    } else {
                        DecodeState.elem1 = DecodeState.ch1 / width;
                        DecodeState.offset1 = DecodeState.ch1 % width;
                        DecodeState.elem2 = DecodeState.ch2 / width;
                        DecodeState.offset2 = DecodeState.ch2 % width;
                        if (DecodeState.offset1 == DecodeState.offset2) {
                            DecodeState.elem1 = com.google.android.gms.internal.ads.gb.w(DecodeState.elem1, width, 1, width);
                            DecodeState.elem2 = com.google.android.gms.internal.ads.gb.w(DecodeState.elem2, width, 1, width);
                            int first = (DecodeState.elem1 * width) + DecodeState.offset1;
                            int second = (DecodeState.elem2 * width) + DecodeState.offset2;
                            decoded[DecodeState.position] = table[first];
                            decoded[DecodeState.position + 1] = table[second];
                        } else if (DecodeState.elem1 == DecodeState.elem2) {
                            DecodeState.offset1 = com.google.android.gms.internal.ads.gb.w(DecodeState.offset1, width, 1, width);
                            DecodeState.offset2 = com.google.android.gms.internal.ads.gb.w(DecodeState.offset2, width, 1, width);
                            int first = (DecodeState.elem1 * width) + DecodeState.offset1;
                            int second = (DecodeState.elem2 * width) + DecodeState.offset2;
                            decoded[DecodeState.position] = table[first];
                            decoded[DecodeState.position + 1] = table[second];
                        } else {
                            int first = (DecodeState.elem1 * width) + DecodeState.offset2;
                            int second = (DecodeState.elem2 * width) + DecodeState.offset1;
                            decoded[DecodeState.position] = table[first];
                            decoded[DecodeState.position + 1] = table[second];
                        }
                    }
                    DecodeState.position += 2;
                }
            }
            result = new String(decoded);
        }
        return result;
    }

    private synchronized void assignTask(Task task) {
        int i = branchSeed;
        branchState = (i + 81) % 128;
        if (task != null) {
            i += 61;
            branchState = i % 128;
            if (i % 2 != 0) {
                this.currentTask = task;
                throw null;
            }
            this.currentTask = task;
        }
    }

    private synchronized void registerContexts(Config config, AdapterBase adapterBase) {
        int i = branchSeed + 29;
        branchState = i % 128;
        if (i % 2 == 0) {
            if (adapterBase.isEnabled()) {
                Iterator<ScriptContext> iterator = snapshotContexts().iterator();
                branchSeed = (branchState + 99) % 128;
                while (iterator.hasNext()) {
                    branchSeed = (branchState + 75) % 128;
                    ScriptContext scriptContext = iterator.next();
                    config.getRegistry().getEntries().put(scriptContext.getScope().getClassName(), scriptContext);
                }
            }
            return;
        }
        adapterBase.isEnabled();
        throw null;
    }

    public final Logger getLogger() {
        int i = branchSeed + 47;
        branchState = i % 128;
        int parity = i % 2;
        Logger result = this.logger;
        if (parity != 0) {
            int trap = 43 / 0;
        }
        return result;
    }

    public final String getToken() {
        int i = branchState + 67;
        branchSeed = i % 128;
        int parity = i % 2;
        Config cfg = this.config;
        if (parity == 0) {
            cfg.getToken();
            throw null;
        }
        String token = cfg.getToken();
        int next = branchState + 121;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return token;
    }

    public final void release() {
        branchState = (branchSeed + 119) % 128;
        for (ScriptContext scriptContext : this.scriptContexts) {
            scriptContext.release();
            branchState = (branchSeed + 25) % 128;
        }
        final EventDispatcher eventDispatcher = this;
        Environment.register(new Callback() {
            @Override
            public final void run() {
                EventDispatcher.getScriptContexts(eventDispatcher).clear();
            }
        });
    }

    public final void initialize() {
        Task task = this.config.getCurrentTask();
        if (task != null) {
            setTask(task);
            if (this.adapter.shouldRunTask()) {
                branchSeed = (branchState + 49) % 128;
                TaskRunner.run(task);
            }
        }
        this.config.getRegistry().register(decode("", (byte) (125 - TextUtils.lastIndexOf("", '0')), (ViewConfiguration.getTouchSlop() >> 8) + 12).intern(), this.adapter);
        for (String str : this.config.getClasses().keySet()) {
            ClassData classData = (ClassData) this.config.getClasses().get(str);
            if (!classData.isSkipped()) {
                ClassScope scope = createScope(classData);
                addContext(new ScriptContext(this, this.storage, this.adapter, scope, this.config.getRegistry()));
            }
            branchSeed = (branchState + 23) % 128;
        }
        registerContexts(this.config, this.adapter);
        branchState = (branchSeed + 85) % 128;
    }

    public final synchronized Task getTask() {
        int i = branchState = (branchSeed + 3) % 128;
        Task task = this.currentTask;
        int next = i + 117;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            return task;
        }
        throw null;
    }

    private void addContext(ScriptContext scriptContext) {
        branchState = (branchSeed + 83) % 128;
        this.scriptContexts.add(scriptContext);
        branchSeed = (branchState + 113) % 128;
    }

    public final boolean isAdapterEnabled() {
        synchronized (this) {
            int i = branchSeed + 21;
            branchState = i % 128;
            boolean enabled;
            if (i % 2 != 0) {
                enabled = this.adapter.isEnabled();
                int trap = 93 / 0;
            } else {
                enabled = this.adapter.isEnabled();
            }
            return enabled;
        }
    }

    public final String getAdapterVersion() {
        int i = branchState + 55;
        branchSeed = i % 128;
        AdapterBase adapterBase = this.adapter;
        String version;
        if (i % 2 == 0) {
            version = adapterBase.getVersion();
            int trap = 59 / 0;
        } else {
            version = adapterBase.getVersion();
        }
        branchState = (branchSeed + 89) % 128;
        return version;
    }

    public final String getAdapterName() {
        int i = branchSeed + 51;
        branchState = i % 128;
        AdapterBase adapterBase = this.adapter;
        if (i % 2 != 0) {
            String name = adapterBase.getName();
            int trap = 17 / 0;
            return name;
        }
        return adapterBase.getName();
    }

    public final String getResolvedAdapterName() {
        String name = getAdapterName();
        if (!TextUtils.isEmpty(name)) {
            int i = branchState + 1;
            branchSeed = i % 128;
            if (i % 2 == 0
                    ? !decode("", (byte) (View.resolveSize(0, 0) * 44),
                    30 << View.MeasureSpec.getMode(1)).intern().equals(name)
                    : !decode("", (byte) (View.resolveSize(0, 0) + 103),
                    7 - View.MeasureSpec.getMode(0)).intern().equals(name)) {
                branchState = (branchSeed + 65) % 128;
                if (!decode("", (byte) (TextUtils.indexOf("", '0', 0, 0) + 70),
                        TextUtils.getTrimmedLength("") + 8).intern().equals(name)) {
                    String resolved = this.config.resolve(getAdapterName());
                    branchState = (branchSeed + 59) % 128;
                    return resolved;
                }
            }
        }
        return null;
    }

    public final void dispatch(String event, List<Object> list) {
        int i = branchSeed + 11;
        branchState = i % 128;
        if (i % 2 != 0) {
            snapshotContexts().iterator();
            throw null;
        }
        Iterator<ScriptContext> iterator = snapshotContexts().iterator();
        while (iterator.hasNext()) {
            branchSeed = (branchState + 89) % 128;
            iterator.next().dispatch(event, list);
        }
    }
}
