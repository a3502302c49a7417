/*
 * Loads social agents named in XML asset snippets, keeps the ones that finish initialising in a
 * list, and sends app calls to the agent whose type matches a requested id. init() runs once:
 * loadPluginConfig fills the static pluginNames list, loadAgent creates each named class by
 * reflection, and an asset XML then picks defaultAgentType. The activity lifecycle methods forward
 * to every loaded agent, and most user actions are posted to MainHandler before the agent is
 * looked up. A separate list holds wxAppid listeners until setWxAppid supplies the value.
 */
package com.oo.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.NativeBridge;
import com.sdk.social.agent.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import sdk.base.util.text.codec.StringCipher;
import sdk.base.util.text.codec.StringDecoder;
import sdk.platform.core.app.config.AppConfig;
import sdk.platform.core.app.context.AppContext;
import sdk.platform.core.util.common.AssetReader;
import sdk.platform.core.util.common.LogUtil;
import app.cache.config.MainHandler;
import app.core.startup.PluginManager;
import sdk.platform.social.SocialCallback;
import sdk.platform.social.SocialResult;
import sdk.platform.social.WxConfigCallback;

/**
 * Callers normally reach this through getInstance, and the query methods below also look agents up
 * through getInstance rather than through this.
 */
public class SocialManager implements PluginManager.Plugin {
    /**
     * Class names collected by loadPluginConfig. The list is static, so it is shared across
     * instances and cleared at the start of each load.
     */
    private static final List<String> pluginNames = new ArrayList<String>();
    private static SocialManager instance = null;
    /**
     * Holds agents whose init has finished. An agent is added only from the Runnable passed to
     * agent.init, so one whose init never runs that Runnable is never listed or returned by
     * getAgent.
     */
    private List<SocialAgent> agents = new ArrayList<>();

    /**
     * Created on the first registerWxConfigCallback call, so it stays null until then and
     * flushWxConfigCallbacks takes its logging branch.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;
    /**
     * volatile so that a value set by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;

    /**
     * Guards init, so plugin loading and agent creation happen once per instance.
     */
    private boolean initialized = false;

    /**
     * Holds 0 until init runs. init sets it to 1 and may then change it to 2, 3 or 4 from the
     * asset config, so getDefaultAgent called before init looks up type 0.
     */
    private int defaultAgentType = 0;

    
    /**
     * Passes wxAppid to each waiting listener and then removes that listener, so a delivered
     * listener is not called again. Holding the class lock stops this from interleaving with the
     * check-then-add in registerWxConfigCallback. The CopyOnWriteArrayList iterator walks a
     * snapshot, so removing items during the loop does not disturb it. When there are no
     * listeners, it only logs.
     */
    private void flushWxConfigCallbacks(){
        synchronized(SocialManager.class){
            if(wxConfigCallbacks!=null&&wxConfigCallbacks.size()!=0){
                Iterator<WxConfigCallback> iterator =
                        wxConfigCallbacks.iterator();
                while(iterator.hasNext()){
                    WxConfigCallback callback = iterator.next();
                    callback.onWxAppid(wxAppid);
                    wxConfigCallbacks.remove(callback);
                }
            }else{
                LogUtil.logError(
                    StringDecoder.decode(new byte[]{},
                            12),
                    StringCipher.decode(new byte[]{},
                            225));
            }
        }
    }

    /**
     * The id is stored before the flush so that listeners read the new value. Calling this again
     * only reaches listeners registered since the last flush.
     */
    public void setWxAppid(String appid){
        this.wxAppid = appid;
        flushWxConfigCallbacks();
    }

    /**
     * If an id is already set, the callback is answered at once and never stored; otherwise it
     * waits for setWxAppid. A null callback is ignored, but only after the list has been created.
     * TextUtils.isEmpty treats null and zero-length ids alike as unset.
     */
    public void registerWxConfigCallback(WxConfigCallback callback){
        if(wxConfigCallbacks==null){
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if(callback==null){ return;}
        synchronized(SocialManager.class){
            if(!TextUtils.isEmpty(this.wxAppid)){
                callback.onWxAppid(wxAppid);
                return;
            }
            wxConfigCallbacks.add(callback);
        }
    }
    
    /**
     * Reads a config value that names an asset location and lists its entries. Each entry is
     * parsed as XML, and the text of the first element with a decoded tag name is recorded as an
     * agent class name. A null context returns before pluginNames is cleared. An empty or null
     * listing returns with the list cleared.
     */
    private void loadPluginConfig(Context context){
        LogUtil.log(
            StringCipher.decode(new byte[]{},
                    95),
            StringCipher.decode(new byte[]{},
                    6));
        if(context==null){return;}
        // Clearing first means a repeated load replaces the earlier names instead of appending to
        // them.
        pluginNames.clear();
        try {
            try {
                String xmlContent =
                        AppConfig.getInstance()
                        .getValue(StringDecoder.decode(new byte[]{}, 116));
                LogUtil.log(
                    StringDecoder.decode(
                            new byte[]{}, 110),
                    StringCipher.decode(
                            new byte[]{}, 76)+xmlContent);
                // Each returned string is handed to the XML parser below as a whole document.
                List<String> snippets =
                        AssetReader
                        .loadDirEntries(context, xmlContent);
                LogUtil.log(
                    StringDecoder.decode(new byte[]{},
                            157),
                    StringCipher.decode(new byte[]{},
                            198)+snippets);
                if(snippets==null||snippets.size()==0){
                    LogUtil.log(
                        StringCipher.decode(new byte[]{},
                                137),
                        StringDecoder.decode(new byte[]{},
                                112));
                    return;
                }
                // every snippet may name one agent class
                for(String snippet:snippets){
                    DocumentBuilderFactory factory =
                            DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder
                        builder = factory.newDocumentBuilder();
                    // getBytes uses the platform default charset. A snippet that is not
                    // well-formed throws SAXException, which ends the loop and skips the remaining
                    // snippets while keeping the names already added.
                    Document dom =
                            builder.parse(new ByteArrayInputStream(
                                    snippet.getBytes()));
                    Element root = dom.getDocumentElement();
                    if(root!=null){
                        LogUtil.log(
                            StringDecoder.decode(
                                    new byte[]{},191),
                            StringCipher.decode(
                                    new byte[]{},39));
                        // Only the first matching element counts, so a snippet with two such
                        // elements adds one name. item(0) gives null when there is no match.
                        Element item
                                = (Element)
                                root.getElementsByTagName(
                                    StringCipher
                                .decode(
                                    new byte[]{},70))
                                .item(0);
                        if(item!=null){
                            String pluginClzName = item.getTextContent();
                            pluginNames.add(pluginClzName);
                            LogUtil.log(
                                StringDecoder.decode(
                                        new byte[]{},246),
                                StringCipher.decode(
                                    new byte[]{},231)+
                                    item.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (RuntimeException | Error e) {
            // Unchecked failures are logged and rethrown. The checked exceptions above are instead
            // printed and swallowed, so init goes on with whatever names were collected.
            LogUtil.log(
                    StringCipher.decode(
                            new byte[]{},
                            165),
                    StringDecoder.decode(
                            new byte[]{},176));
            throw e;
        }
        LogUtil.log(
                StringCipher.decode(
                        new byte[]{},
                        82),
                StringCipher.decode(
                        new byte[]{},67));
    }
    
    /**
     * Loads clz through this class's loader. Only if it is a SocialAgent subtype is it created
     * with its no-argument constructor and started with the app context. The agent joins agents
     * only when its init runs the Runnable, which may happen later and on whichever thread the
     * agent uses. A null clz, a class that is not a SocialAgent, or any exception leaves agents
     * unchanged.
     */
    private void loadAgent(String clz){
        String logText = StringDecoder.decode(
                new byte[]{}, 196)+clz;
        LogUtil.log(
                StringDecoder.decode(
                        new byte[]{},39),
                logText);
        if(clz==null){return;}
        ClassLoader myCl = getClass().getClassLoader();
        Class<?> base = SocialAgent.class;
        try {
            Class<?> impl = myCl.loadClass(clz);
            if(base.isAssignableFrom(impl)){
                // newInstance needs an accessible no-argument constructor; otherwise it throws,
                // and the catch below skips the class.
                final SocialAgent agent = (SocialAgent) impl.newInstance();
                LogUtil.log(
                        StringDecoder.decode(
                            new byte[]{},128),
                        StringDecoder.decode(
                                new byte[]{}, 62));
                agent.init(AppContext.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String logText = StringCipher.decode(
                                new byte[]{}, 140)+clz;
                        LogUtil
                                .log(StringCipher.decode(
                                            new byte[]{}, 109),
                                        logText);
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
            // a class that cannot be loaded or created is skipped
        }
    }

    /**
     * Creates the single instance on the first call. The instance stays uninitialised until init
     * or activityOnCreate runs.
     */
    public static SocialManager getInstance(){
        if(instance == null){
            instance = new SocialManager();
        }
        return instance;
    }

    public SocialAgent getDefaultAgent(){
        return getAgent(defaultAgentType);
    }

    /**
     * Searches the list in order and returns the first agent whose getType equals agentId, or null
     * if none does. If two agents share a type, the one added earlier wins.
     */
    public SocialAgent getAgent(int agentId){
        for(SocialAgent agent: agents){
            if(agent.getType()==agentId){
                return agent;
            }
        }
        return null;
    }

    /**
     * Runs once under the instance lock: it collects names, loads agents, then reads an asset XML
     * to choose the default type. The text of the first element with a decoded tag name is
     * compared with four decoded names, which map to types 1 to 4.
     */
    public void init(){
        synchronized (this) {
            if(initialized){
                return;
            }
            initialized = true;
            loadPluginConfig(AppContext.getInstance().getContext());
            for(String str: pluginNames){
                loadAgent(str);
            }
            defaultAgentType = 1;
            // try-with-resources closes the asset stream even when parsing fails.
            try (InputStream is = AppContext.
                    getInstance().getContext().
                    getAssets().open(StringDecoder
                            .decode(new byte[]{},114))) {
                DocumentBuilderFactory documentBuilderFactory =
                        DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(is);
                Element element = document.getDocumentElement();
                if(element!=null){
                    Element content = (Element) element.getElementsByTagName(
                            StringDecoder.
                                    decode(new byte[]{},110))
                            .item(0);
                    if(content!=null){
                        String clz = content.getTextContent();
                        // The comparison ignores case. A value that matches none of the four names
                        // keeps the 1 set above.
                        if(clz.equalsIgnoreCase(StringDecoder
                                .decode(new byte[]{},
                                        253))){
                            defaultAgentType = 1;
                        }else if(clz.equalsIgnoreCase(StringCipher
                                .decode(new byte[]{}, 193))){
                            defaultAgentType = 2;
                        }else if(clz.equalsIgnoreCase(StringCipher
                                .decode(new byte[]{}, 147))){
                            defaultAgentType = 3;
                        }else if(clz.equalsIgnoreCase(StringCipher
                                .decode(new byte[]{}, 186))){
                            defaultAgentType = 4;
                        }
                    }   
                }
            }catch (Exception e){
                // without a readable config the default agent type stays 1
            }
        }
    }

    /**
     * Like isSupportSocialAgent and isLogined, this returns false when no agent of the type is
     * loaded, rather than throwing.
     */
    public boolean isInited(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    public boolean isLogined(int agentType){
        SocialAgent agent = getInstance().getAgent(agentType);
        if(agent!=null){
            return agent.isLogined();
        }
        return false;
    }
    
    /**
     * init() comes first so that agents exist before onCreate is forwarded; later calls return at
     * once because of the initialized flag. Agents whose init Runnable has not yet run miss this
     * onCreate.
     */
    public void activityOnCreate(Activity activity) {

        init();

        for(SocialAgent agent: agents){
            agent.onCreate(activity);
        }
    }

    /**
     * This and the lifecycle methods below forward to every agent in the order it was added. They
     * do nothing while no agent is loaded.
     */
    public void activityOnNewIntent(Activity activity, Intent intent) {
        for(SocialAgent agent: agents){
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnResume(Activity activity) {
        for(SocialAgent agent: agents){
            agent.onResume(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for(SocialAgent agent: agents){
            agent.onStart(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for(SocialAgent agent: agents){
            agent.onStop(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for(SocialAgent agent: agents){
            agent.onRestart(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for(SocialAgent agent: agents){
            agent.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for(SocialAgent agent: agents){
            agent.onDestroy(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for(SocialAgent agent: agents){
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for(SocialAgent agent: agents){
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for(SocialAgent agent: agents){
            agent.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * Posted to MainHandler, so the agent's login starts on that handler's thread. The result is
     * copied by fillData into a new map and sent to NativeBridge. An unknown type does nothing and
     * sends no result.
     */
    public void login(final int agentType){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if(agent!=null){
                    agent.login(new SocialCallback() {
                        @Override
                        public void onResult(SocialResult result) {
                            NativeBridge.onSocialResult(result.fillData(new HashMap<>()));
                        }
                    });
                }
            }
        });

    }

    /**
     * Same as login(int), but passes loginType through to the agent.
     */
    public void login(final int agentType, final int loginType){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if(agent!=null){
                    agent.login(loginType, new SocialCallback() {
                        @Override
                        public void onResult(SocialResult result) {
                            NativeBridge.onSocialResult(result.fillData(new HashMap<>()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike the NativeBridge variants, a missing agent answers the caller's callback with null,
     * so the callback must accept a null result.
     */
    public void updateUserInfo(final int agentType, final SocialCallback callback){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if(agent!=null){
                    agent.updateUserInfo(callback);
                }else{
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * A headSize of 0 selects the agent's one-argument updateUserInfo; any other value, including
     * a negative one, goes to the overload that takes headSize. In both cases the result goes to
     * NativeBridge.
     */
    public void updateUserInfo(final int agentType, final int headSize){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if(agent!=null){
                    if(headSize==0){
                        agent.updateUserInfo(new SocialCallback() {
                            @Override
                            public void onResult(SocialResult result) {
                                NativeBridge.onSocialResult(result.fillData(new HashMap<>()));
                            }
                        });
                    }else{
                        agent.updateUserInfo(new SocialCallback() {
                            @Override
                            public void onResult(SocialResult result) {
                                NativeBridge.onSocialResult(result.fillData(new HashMap<>()));
                            }
                        }, headSize);
                    }
                }
            }
        });
    }

    /**
     * As with updateUserInfo taking a callback, a missing agent produces onResult(null).
     */
    public void login(final int agentType, final SocialCallback callback){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if(agent!=null){
                    agent.login(callback);
                }else{
                    callback.onResult(null);
                }
            }
        });
    }

    public void logout(final int agentType){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if(agent!=null){
                    agent.logout();
                }
            }
        });
    }

    /**
     * Needs a non-null map that contains a decoded key. The agent type is read by parsing another
     * decoded key's value as a decimal int, and a non-numeric value makes parseInt throw
     * NumberFormatException inside the posted runnable. Unlike login, the result is sent as
     * result.getData(), and a null result is dropped.
     */
    public void share(HashMap<String, String> requestData){
        final HashMap<String, String> params = requestData;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(params!=null&&params.get(
                        StringCipher.decode(
                            new byte[]{},177))!=null){
                    SocialAgent agent = getInstance().getAgent(Integer
                            .parseInt(params.get(StringDecoder
                                    .decode(new byte[]{},81))));
                    if (agent != null) {
                        agent.share(params, new SocialCallback() {
                            @Override
                            public void onResult(SocialResult result) {
                                if(result!=null){
                                    NativeBridge.onSocialResult(result.getData());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Looks up the agent the same way as share, but ignores the agent's result, so nothing reaches
     * NativeBridge.
     */
    public void invite(HashMap<String, String> requestData){
        final HashMap<String, String> params = requestData;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(params!=null&&params.get(
                        StringCipher.decode(
                                new byte[]{}, 248))!=null){
                    SocialAgent agent = getInstance().getAgent(Integer.parseInt(
                            params.get(StringCipher
                                    .decode(new byte[]{}, 207))));
                    if(agent!=null){
                        agent.invite(params, new SocialCallback() {
                            @Override
                            public void onResult(SocialResult result) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread and is not posted. Returns false when params is null, the key is
     * missing or no agent matches; otherwise the agent's answer is autoboxed.
     */
    public Boolean inviteEnable(HashMap<String, String> params){
        if(params!=null&&params.get(
                StringCipher.decode(new byte[]{}, 66))!=null) {
            SocialAgent agent = getInstance().getAgent(Integer.parseInt(
                    params.get(StringCipher
                            .decode(new byte[]{}, 113))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return false;
    }

    /**
     * Called directly on the caller's thread, unlike login. The result is passed to NativeBridge
     * through fillData, and an unknown type is ignored.
     */
    public void askPeopleForSomething(int taskType, String[] appIds, String title, String message, int agentType){
        SocialAgent agent = getInstance().getAgent(agentType);
        if(agent!=null){
            agent.askPeopleForSomething(taskType, appIds, title, message, new SocialCallback() {
                @Override
                public void onResult(SocialResult result) {
                    NativeBridge.onSocialResult(result.fillData(new HashMap<>()));
                }
            });
        }
    }

    /**
     * A direct call; an unknown type is ignored.
     */
    public void launchMiniProgram(int agentType, String userName, String programPath){
        SocialAgent agent = getInstance().getAgent(agentType);
        if(agent!=null){
            agent.launchMiniProgram(userName, programPath);
        }
    }

    /**
     * Acts only for agentType 3; any other type returns without doing anything. It checks whether
     * a decoded package name is installed. If it is, it tries an intent whose action and URI
     * prefix are decoded strings, followed by schemeNamedContent. If the package is missing or
     * starting that intent fails, it opens a second URI built from another prefix plus uid.
     */
    public void launchPage(int agentType, String schemeNamedContent, String uid){

        if(agentType == 3){
            boolean isInstalled = true;
            try {
                String appPackageName = StringCipher.decode(
                        new byte[]{}, 25);
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which the catch turns into isInstalled being false.
                AppContext.getInstance().
                        getContext().getPackageManager().getPackageInfo(appPackageName,0);
            } catch (Exception e) {
                isInstalled = false;
            }
            
            Uri uri = null;
            Intent it = null;
            
            if(isInstalled){
                try {
                    uri = Uri.parse(StringDecoder.decode(
                            new byte[]{}, 206) + schemeNamedContent);
                    it = new Intent(StringDecoder.decode(
                            new byte[]{}, 160), uri);
                    // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
                    // app context rather than on an Activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getInstance().getContext().startActivity(it);
                    return;
                } catch (Exception e) {
                    // falls back to the second page below
                }
            }
            // This fallback is not wrapped in a try, so an exception from startActivity here
            // reaches the caller.
            uri = Uri.parse(StringCipher.decode(
                    new byte[]{}, 185) + uid);
            it = new Intent(StringCipher.decode(
                    new byte[]{}, 250), uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().getContext().startActivity(it);
        }
    }

    /**
     * Returns a new map from fillData, or null when the agent is missing or has no login result.
     */
    public HashMap<String, String> getLoginResult(int agentType){
        SocialAgent agent = getInstance().getAgent(agentType);
        if(agent!=null){
            SocialResult result = agent.getLoginResult();
            if(result!=null){
                return result.fillData(new HashMap<>());
            }
        }
        return null;
    }

    /**
     * Follows the same null rules as getLoginResult, applied to the agent's stored user info.
     */
    public HashMap<String, String> getUserInfo(int agentType){
        SocialAgent agent = getInstance().getAgent(agentType);
        if(agent!=null){
            SocialResult result = agent.getUserInfo();
            if(result!=null){
                return result.fillData(new HashMap<>());
            }
        }
        return null;
    }

    /**
     * Ignored without any signal when no agent of that type is loaded.
     */
    public void setUserInfo(int agentType, HashMap<String, String> userInfo){
        SocialAgent agent = getInstance().getAgent(agentType);
        if(agent!=null){
            agent.setUserInfo(userInfo);
        }
    }

    /**
     * Posted to MainHandler like login; an unknown type does nothing.
     */
    public void openApplication(final int agentType){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if(agent!=null){
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent type 1, whatever defaultAgentType holds. Without that agent, the callback
     * receives onResult(null).
     */
    public void openWxCustomer(final String link, final String corpId, final SocialCallback callback){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(1);
                if(agent!=null){
                    agent.openWxCustomer(link, corpId, callback);
                }else{
                    callback.onResult(null);
                }
            }
        });
    }
}
