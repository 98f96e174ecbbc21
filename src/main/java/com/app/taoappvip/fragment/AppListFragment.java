/*
 * Shows a list of app entries loaded from one of several source URLs, with pinned entries first,
 * pull-to-refresh, load-more paging and a dialog for switching sources. A refresh first tries to
 * read the reply as an encrypted config map; if that works, the full list is cached in AppCache
 * and in shared preferences, then shown one page at a time. Otherwise the reply text is cut apart
 * with SubstringUtils into form fields and folder entries, and a second request fills the list
 * through ListResponseCallback. Load-more either reads the next cached page or repeats the
 * cut-and-request step through LoadMoreResponseCallback, so it relies on `page`, `map` and the cut
 * fields that the last refresh left behind. Recent entries are also pushed to OneFragment's
 * recommendations and counted through `countRefresh`.
 */
package com.app.taoappvip.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.taoappvip.AppConfig;
import com.app.taoappvip.activity.AppDetailsActivity;
import com.app.taoappvip.activity.LanzouFolderActivity;
import com.app.taoappvip.adapter.AppListAdapter;
import com.app.taoappvip.application.Application;
import com.app.taoappvip.base.BaseAdapter;
import com.app.taoappvip.base.BaseFragment;
import com.app.taoappvip.databinding.FragmentAppListBinding;
import com.app.taoappvip.service.db.AppCache;
import com.app.taoappvip.service.domain.AppDetailsEntity;
import com.app.taoappvip.utils.CipherUtils;
import com.app.taoappvip.utils.SubstringUtils;
import com.app.taoappvip.utils.TimeUtils;
import com.app.taoappvip.utils.UrlUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import callback.ResponseCallback;
import cipher.CipherKeys;
import config.TwoFieldKey;
import http.HttpRequest;

public class AppListFragment extends BaseFragment<FragmentAppListBinding> {
    /**
     * Current source URL. The source dialog changes it, saved state restores it, and it is the key
     * for every AppCache lookup and for shared preferences.
     */
    private String url;
    /**
     * These fields and `page` are cut from the reply during a refresh and sent again as request
     * parameters on each load-more, so load-more only works after a refresh has filled them.
     */
    private String reply;
    private String title;
    private String category;
    private String userId;
    /**
     * Page number kept as text; loadMore parses and increments it, so a null or non-numeric value
     * ends in a NumberFormatException there.
     */
    private String page;
    private String upload;
    private String folderId;
    private String keyword;
    /**
     * Index into the config list read by getTwoList, used for the notice banner and handed to the
     * detail and folder screens.
     */
    private int position;
    private String[] urls;
    /**
     * Index of `url` within `urls`; the source dialog preselects this row.
     */
    private int urlIndex = 0;
    private Consumer<Integer> countRefresh;
    /**
     * Last reply that passed the config-type check; loadMore tests it to choose cached paging over
     * network paging.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * List the adapter is built on: pinned entries first, then folders, then fetched apps. It is
     * appended to in place so inserted ranges can be notified.
     */
    private ArrayList<AppDetailsEntity> appList = new ArrayList<>();
    private ArrayList<AppDetailsEntity> folder = new ArrayList<>();
    /**
     * Pinned entries put back at the head of `appList` on every refresh; the constructor copies
     * them into this list.
     */
    private ArrayList<AppDetailsEntity> topApps = new ArrayList<>();
    private ArrayList<AppDetailsEntity> loadedApps = new ArrayList<>();

    /**
     * Single-source form: becomes a one-element source array.
     */
    public AppListFragment(String url, int position, ArrayList<AppDetailsEntity> topApps) {
        this(new String[]{url}, position, topApps);
    }

    /**
     * `urls[0]` is the starting source, so the array must hold at least one element. The pinned
     * entries are copied into this fragment's own list, not kept by reference.
     */
    public AppListFragment(String[] urls, int position, ArrayList<AppDetailsEntity> topApps) {
        this.urls = urls;
        this.url = urls[0];
        this.position = position;
        this.topApps.clear();
        this.topApps.addAll(topApps);
    }


    /**
     * Public no-argument form that the fragment framework can use to recreate the fragment.
     * Position stays 0 and there are no pinned entries until onViewStateRestored puts `url` and
     * `position` back.
     */
    public AppListFragment() {
        url = stringDecrypt("", 19);
        urls = new String[]{url};
    }

    /**
     * Source with no pinned entries, at config position 0.
     */
    public AppListFragment(String url) {
        this(new String[]{url}, 0, new ArrayList<>());
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentAppListBinding binding, FragmentActivity activity) {
        // Keeps up to 9999 detached row views cached, so rows scrolled back into view are seldom
        // rebound.
        binding.rv.setItemViewCacheSize(9999);
        // A refresh rebuilds the list from the pinned entries, so earlier pages and folders are
        // not shown twice.
        binding.srl.setOnRefreshListener(refreshLayout -> {
            appList.clear();
            folder.clear();
            appList.addAll(topApps);
            appListLoad(binding);
        });
        binding.xl.setOnClickListener(v -> showSourceDialog(binding, v));
        binding.srl.setOnLoadMoreListener(refreshLayout -> loadMore(binding));
        // The first load goes through the same refresh listener as a manual pull.
        binding.srl.autoRefresh();
        //配置中有内容时显示
        String notice;
        // If there is no config, the position is out of range, or any other lookup fails, the
        // notice is null and the banner stays hidden; nvl turns a missing field into an empty
        // string.
        try {
            notice = com.app.taoappvip.utils.StringUtils.nvl(getTwoList(TwoFieldKey.TWO_LIST).get(position).get(TwoFieldKey.Fields.NOTICE), "").toString();
        } catch (Exception e) {
            notice = null;
        }
        if (com.app.taoappvip.utils.StringUtils.isNotEmpty(notice)) {
            binding.twoGdgg.setVisibility(View.VISIBLE);
            binding.gdtz.setContent(notice);
        } else {
            binding.twoGdgg.setVisibility(View.GONE);
        }
        // Retry button on the error layout: hides it and runs a refresh again.
        binding.sx.setOnClickListener(v -> {
            binding.layout.setVisibility(View.GONE);
            binding.srl.autoRefresh();
        });
    }

    /**
     * Picks one of three targets. An entry with no size whose time lacks a marker opens its URL
     * through an action intent. An entry whose time holds that marker, as set on scraped folders,
     * opens LanzouFolderActivity. Any other entry opens AppDetailsActivity with the entry as JSON.
     */
    private void handleItemClick(View view, AppDetailsEntity appDetailsEntity, int position) {
        if (com.app.taoappvip.utils.StringUtils.isEmpty(appDetailsEntity.getSize()) && !String.valueOf(appDetailsEntity.getTime()).contains(stringDecrypt("", 19))) {
            // startActivity throws if nothing handles the intent; the error is printed and the tap
            // does nothing.
            try {
                Intent intent = new Intent();
                intent.setAction(stringDecrypt("", 19));
                intent.setData(Uri.parse(String.valueOf(appDetailsEntity.getUrl())));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (String.valueOf(appDetailsEntity.getTime()).contains(stringDecrypt("", 19))) {
                Intent intent = new Intent(requireContext(), LanzouFolderActivity.class);
                // The folder link joins fixed parts, the segment of the current source URL between
                // two markers, and the folder's id.
                intent.putExtra(stringDecrypt("", 19), stringDecrypt("", 19) + SubstringUtils.between(url, stringDecrypt("", 19), stringDecrypt("", 19)) + stringDecrypt("", 19) + appDetailsEntity.getId());
                intent.putExtra(stringDecrypt("", 19), this.position);
                startActivity(intent);
            } else {
                Intent intent = new Intent(requireContext(), AppDetailsActivity.class);
                // The entry is changed in place, so the row in the list changes too. When the
                // source is not cached, its URL becomes the source's base URL plus its id.
                Boolean cacheData = AppCache.isCacheData(url);
                appDetailsEntity.setPosition(Integer.toString(this.position));
                appDetailsEntity.setCacheData(cacheData.toString());
                if (!cacheData) {
                    appDetailsEntity.setUrl(UrlUtils.baseUrl(url) + appDetailsEntity.getId());
                }
                appDetailsEntity.setStr(url);
                intent.putExtra(stringDecrypt("", 19), new Gson().toJson(appDetailsEntity));
                startActivity(intent);
            }
        }
    }


    private void appListLoad(FragmentAppListBinding binding) {
        //请求列表数据
        try {
            HttpRequest request = new HttpRequest();
            request.url = url;
            // Sends the platform WebView default user agent as a request header.
            request.addHeader(stringDecrypt("", 19), WebSettings.getDefaultUserAgent(requireContext()));
            request.build().enqueue(new ResponseCallback() {
                // Turns the text into bytes two characters at a time through an alphabet lookup,
                // then XOR-chains them the way stringDecrypt does, with a fixed mask of 36 and a
                // first-byte XOR of 0x30. Any failure gives an empty string.
                public String decryptString(String s) {
                    try {
                        int length = s.length() / 2;
                        char[] chars = s.toCharArray();
                        byte[] bytes = new byte[length];
                        for (int index = 0; index < length; index++) {
                            int pos = index * 2;
                            int high = "".indexOf(chars[pos]) << 4;
                            bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                        }
                        byte mask = (byte) 36;
                        byte value = (byte) (bytes[0] ^ 0x30);
                        bytes[0] = value;
                        for (int index = 1; index < length; index++) {
                            value = (byte) (value ^ bytes[index] ^ mask);
                            bytes[index] = value;
                        }
                        return new String(bytes, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                @Override
                public final void onSuccess(Object response) {
                    String string = (String) response;
                    try {
                        // The reply is decrypted with the fixed key and IV and parsed as a map. If
                        // decryption fails, parsing fails, requireAppConfigType rejects it, or
                        // anything later in this block throws (such as a non-numeric page),
                        // control drops into the scraping branch below.
                        HashMap<String, Object> data = new Gson().fromJson(CipherUtils.decrypt(string, CipherKeys.KEY, CipherKeys.IV), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        requireAppConfigType(data);
                        // `map` is replaced only after the type check, so loadMore's branch choice
                        // follows the last reply that passed it.
                        map = data;

                        binding.srl.finishRefresh(true);
                        binding.layout.setVisibility(View.GONE);
                        binding.rv.setVisibility(View.VISIBLE);

                        // This local list holds every entry in the reply; only one page of it is
                        // added to the shown list below.
                        ArrayList<AppDetailsEntity> appList = TwoFragment.parseAppDetails(data.get(decryptString("")));

                        // Stored both in memory and in shared preferences, keyed by `url`, so
                        // AppCache can serve later pages without the network.
                        AppCache.appListCache.put(url, appList);
                        Application.instance.getSharedPreferences(AppCache.decryptString(""), Context.MODE_PRIVATE).edit().putString(url, new Gson().toJson(appList)).apply();
                        AppCache.configCache.put(url, data);
                        Application.instance.getSharedPreferences(AppCache.decryptString(""), Context.MODE_PRIVATE).edit().putString(url, new Gson().toJson(data)).apply();

                        page = decryptString("");

                        // Reads the first page from the cache just filled; loadMore asks for the
                        // following page numbers the same way.
                        ArrayList<AppDetailsEntity> apps = AppCache.getPage(AppListFragment.this.url, Integer.parseInt(page));
                        AppListFragment.this.appList.addAll(apps);

                        recommendRecentApps(apps);

                        // Builds a new adapter over the field `appList`, which now holds the
                        // pinned entries plus this page.
                        showAppList();
                    } catch (Exception e) {
                        try {
                            //未附加到界面时抛出异常，进入失败处理
                            requireContext();
                            // `decode` is one segment of the reply. Most fields are cut from it;
                            // page, title and keyword use a token read from `decode`, joined with
                            // a marker, as the start delimiter searched in the full reply.
                            String decode = SubstringUtils.between(string, decryptString(""), decryptString(""));
                            category = SubstringUtils.between(decode, decryptString(""), decryptString(""));
                            folderId = SubstringUtils.between(decode, decryptString(""), decryptString(""));
                            userId = SubstringUtils.between(decode, decryptString(""), decryptString(""));
                            page = SubstringUtils.between(string, SubstringUtils.between(decode, decryptString(""), decryptString("")) + decryptString(""), decryptString(""));
                            reply = SubstringUtils.between(decode, decryptString(""), decryptString(""));
                            title = SubstringUtils.between(string, SubstringUtils.between(decode, decryptString(""), decryptString("")) + decryptString(""), decryptString(""));
                            keyword = SubstringUtils.between(string, SubstringUtils.between(decode, decryptString(""), decryptString("")) + decryptString(""), decryptString(""));
                            upload = SubstringUtils.between(decode, decryptString(""), decryptString(""));
                            //判断是否存在文件夹
                            try {
                                if (string.contains(decryptString(""))) {
                                    // The folder section after a marker is split into chunks. Each
                                    // chunk becomes an entry with icon, name and id, and a time
                                    // marker that later sends a tap to the folder screen.
                                    String[] folderItems = SubstringUtils.between(string, decryptString(""), "").split(decryptString(""));
                                    if (folderItems.length != 0) {
                                        for (String v : folderItems) {
                                            AppDetailsEntity entity = new AppDetailsEntity();
                                            entity.setIco(SubstringUtils.between(v, decryptString(""), decryptString("")));
                                            entity.setName_all(SubstringUtils.between(v, decryptString(""), decryptString("")));
                                            entity.setId(SubstringUtils.between(v, decryptString(""), decryptString("")));
                                            entity.setTime(decryptString(""));
                                            folder.add(entity);
                                        }
                                        // Folders are placed after the pinned entries and before
                                        // the fetched apps.
                                        appList.addAll(folder);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Second request: the base of the source URL plus a path cut from the
                            // reply, carrying all eight cut fields. Wrapping `this` lets its
                            // failures reuse this callback's onError.
                            RequestBuilder builder = new RequestBuilder();
                            builder.url = UrlUtils.baseUrl(AppListFragment.this.url) + SubstringUtils.between(string, decryptString(""), decryptString(""));
                            builder.addHeader(decryptString(""), WebSettings.getDefaultUserAgent(context));
                            builder.addParam(decryptString(""), category);
                            builder.addParam(decryptString(""), folderId);
                            builder.addParam(decryptString(""), userId);
                            builder.addParam(decryptString(""), page);
                            builder.addParam(decryptString(""), reply);
                            builder.addParam(decryptString(""), title);
                            builder.addParam(decryptString(""), keyword);
                            builder.addParam(decryptString(""), upload);
                            builder.build().enqueue(new ListResponseCallback(this));
                        } catch (Exception ex) {
                            binding.srl.finishRefresh(false);
                            binding.layout.setVisibility(View.VISIBLE);
                            binding.rv.setVisibility(View.GONE);
                            ex.printStackTrace();
                        }

                    }
                }

                @Override
                public final void onError(Exception e) {
                    binding.srl.finishRefresh(false);
                    binding.layout.setVisibility(View.VISIBLE);
                    binding.rv.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads one field of the map as text, using an empty string when it is absent, and compares it
     * with a fixed value; StringUtils.equals also accepts nulls.
     */
    private boolean isAppConfigType(HashMap<String, Object> map) {
        return StringUtils.equals(map.getOrDefault(stringDecrypt("", 19), "").toString(), stringDecrypt("", 19));
    }

    /**
     * Throwing here is what sends a non-config reply down the scraping branch of the caller.
     */
    private void requireAppConfigType(HashMap<String, Object> map) throws Exception {
        if (!isAppConfigType(map)) {
            throw new Exception(stringDecrypt("", 19));
        }
    }

    /**
     * Runs from the show listener because the dialog's buttons exist only once it is shown.
     * Replacing the positive button's listener also stops its automatic dismiss, so
     * onSourceConfirmed dismisses the dialog itself.
     */
    private void bindConfirmButton(AlertDialog alertDialog, FragmentAppListBinding binding, String[] urls, DialogInterface dialog) {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onSourceConfirmed(alertDialog, binding, dialog, urls, v));
    }

    /**
     * With no row checked (INVALID_POSITION) the source stays the same. Otherwise the checked row
     * picks the new URL and `page` is reset, so paging starts over.
     */
    private void onSourceConfirmed(AlertDialog alertDialog, FragmentAppListBinding binding, DialogInterface dialog, String[] urls, View v) {
        alertDialog.dismiss();
        binding.srl.autoRefresh();
        binding.layout.setVisibility(View.GONE);
        binding.rv.setVisibility(View.VISIBLE);
        int currentCheckedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (currentCheckedIndex != AdapterView.INVALID_POSITION) {
            urlIndex = currentCheckedIndex;
            url = urls[currentCheckedIndex];
            page = stringDecrypt("", 19);
        }
    }


    /**
     * One label per source, a fixed prefix plus a 1-based number; three sources give labels ending
     * in 1, 2 and 3.
     */
    private void showSourceDialog(FragmentAppListBinding binding, View v) {
        //创建 links 数组
        String[] links = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            links[i] = stringDecrypt("", 19) + (i + 1);
        }
        // The dialog can't be cancelled by touching outside it. The choice listener is null, so
        // the checked row is read only on confirm; the negative button just closes the dialog.
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(stringDecrypt("", 19))
                .setCancelable(false)
                .setPositiveButton(stringDecrypt("", 19), null)
                .setNegativeButton(stringDecrypt("", 19), null)
                .setSingleChoiceItems(links, urlIndex, null)
                .create();
        dialog.setOnShowListener(dialogInterface -> bindConfirmButton(dialog, binding, urls, dialogInterface));
        dialog.show();
    }

    private void showAppList() {
        // Slides the list in from the bottom over 400 ms, then sets a fresh adapter on the shared
        // list.
        TransitionManager.beginDelayedTransition(binding.rv, new Slide(Gravity.BOTTOM).setDuration(400L));
        BaseAdapter<AppDetailsEntity> adapter = new AppListAdapter(appList);
        adapter.setOnItemClickListener((view, entity, i) -> handleItemClick(view, entity, i));
        binding.rv.setAdapter(adapter);
    }

    private void loadMore(FragmentAppListBinding binding) {
        try {
            // The page is advanced before any request, so "2" becomes "3"; a value that can't be
            // parsed goes to the NumberFormatException handler and ends the load as failed.
            page = String.valueOf(Integer.parseInt(page) + 1);
            if (isAppConfigType(map)) {
                TransitionManager.beginDelayedTransition(binding.rv, new Slide(Gravity.BOTTOM).setDuration(400L));
                // Cached paging: the next page comes from AppCache. With 20 rows shown and 10
                // loaded, the list grows to 30 and rows 20 to 29 are reported as inserted.
                loadedApps = AppCache.getPage(url, Integer.parseInt(page));
                appList.addAll(loadedApps);
                Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(appList.size() - loadedApps.size(), loadedApps.size());
                binding.srl.finishLoadMore(true);
                return;
            }
            HttpRequest request = new HttpRequest();
            request.url = url;
            request.addHeader(stringDecrypt("", 19), WebSettings.getDefaultUserAgent(requireContext()));
            request.build().enqueue(new ResponseCallback() {
                // Same byte scheme as the refresh callback's decoder, but with mask 124 and a
                // first-byte XOR of 0x17.
                public String decryptString(String s) {
                    try {
                        int length = s.length() / 2;
                        char[] chars = s.toCharArray();
                        byte[] bytes = new byte[length];
                        for (int index = 0; index < length; index++) {
                            int pos = index * 2;
                            int high = "".indexOf(chars[pos]) << 4;
                            bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                        }
                        byte mask = (byte) 124;
                        byte value = (byte) (bytes[0] ^ 0x17);
                        bytes[0] = value;
                        for (int index = 1; index < length; index++) {
                            value = (byte) (value ^ bytes[index] ^ mask);
                            bytes[index] = value;
                        }
                        return new String(bytes, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                @Override
                @SuppressLint("NewApi")
                public final void onSuccess(Object response) {
                    String string = (String) response;
                    try {
                        // Throws when the fragment is detached, which ends the load as failed in
                        // the catch below.
                        requireContext();
                        SubstringUtils.between(string, decryptString(""), decryptString(""));
                        RequestBuilder builder = new RequestBuilder();
                        // The path is taken from the new reply, but the parameters are the fields
                        // cut during the last refresh, with only `page` advanced.
                        builder.url = UrlUtils.baseUrl(url) + SubstringUtils.between(string, decryptString(""), decryptString(""));
                        builder.addHeader(decryptString(""), WebSettings.getDefaultUserAgent(context));
                        builder.addParam(decryptString(""), category);
                        builder.addParam(decryptString(""), folderId);
                        builder.addParam(decryptString(""), userId);
                        builder.addParam(decryptString(""), page);
                        builder.addParam(decryptString(""), reply);
                        builder.addParam(decryptString(""), title);
                        builder.addParam(decryptString(""), keyword);
                        builder.addParam(decryptString(""), upload);
                        builder.build().enqueue(new LoadMoreResponseCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        binding.srl.finishLoadMore(false);
                    }
                }

                @Override
                public final void onError(Exception e) {
                    // A network failure ends the load-more as failed.
                    binding.srl.finishLoadMore(false);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            binding.srl.finishLoadMore(false);
        }
    }

    /**
     * Keeps the entries whose date text contains either of two markers. The date text is the
     * formatted creation timestamp when there is one, otherwise the time string. A timestamp that
     * can't be parsed as a long throws out to the caller.
     */
    private void recommendRecentApps(ArrayList<AppDetailsEntity> list) {
        List<AppDetailsEntity> recentApps = list.stream().filter(entity -> {
            String time = entity.getTime();
            String s = com.app.taoappvip.utils.StringUtils.nvl(com.app.taoappvip.utils.StringUtils.isNotEmpty(entity.getLCreateTime())
                    ? TimeUtils.format(Long.parseLong(entity.getLCreateTime()))
                    : time, "");
            return s.contains(stringDecrypt("", 19)) || s.contains(stringDecrypt("", 19));
        }).peek(entity -> {
            Boolean cacheData = AppCache.isCacheData(url);
            entity.setPosition(Integer.toString(position));
            entity.setCacheData(cacheData.toString());
            if (!cacheData) {
                entity.setUrl(UrlUtils.baseUrl(url) + entity.getId());
            }
            entity.setStr(url);
        }).collect(Collectors.toList());
        // Reports how many entries matched, then adds them to OneFragment's shared list and
        // refreshes it.
        if (countRefresh != null) {
            countRefresh.accept(recentApps.size());
        }
        OneFragment.appList.addAll(recentApps);
        OneFragment.refreshAppRecommend();
    }

    //十六进制解码后逐字节异或还原字符串
    public static String stringDecrypt(String s, int key) {
        // Each byte of the result is XORed with the byte decoded just before it, so the steps must
        // run in order. With key 19 the mask is 19 ^ 0x23 = 0x30. Input bytes 0x41, 0x42 give 0x41
        // ^ 0x3c = 0x7d, then 0x7d ^ 0x42 ^ 0x30 = 0x0f. An odd last character is ignored, and any
        // failure is printed and gives an empty string.
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x23);
            byte value = (byte) (bytes[0] ^ 0x3c);
            bytes[0] = value;
            for (int index = 1; index < length; index++) {
                value = (byte) (value ^ bytes[index] ^ mask);
                bytes[index] = value;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Sets the single listener for the recent-entry count; a later call replaces it.
     */
    public void countRefresh(Consumer<Integer> consumer) {
        this.countRefresh = consumer;
    }

    @Override
    public String getPageName() {
        return stringDecrypt("", 19);
    }

    /**
     * Round-trips the config value through Gson to get a list of ordered maps, so fields can be
     * read by position and key.
     */
    public ArrayList<HashMap<String, Object>> getTwoList(TwoFieldKey twoFieldKey) {
        Object twoKey = AppConfig.getTwoKey(twoFieldKey);
        return new Gson().fromJson(new Gson().toJson(twoKey), new TypeToken<ArrayList<LinkedHashMap<String, Object>>>() {
        }.getType());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only `url` and `position` are saved; the other state comes from the constructor again
        // when the fragment is recreated.
        super.onSaveInstanceState(outState);
        outState.putString(stringDecrypt("", 19), url);
        outState.putInt(stringDecrypt("", 19), position);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored values replace those set by the constructor, including the no-argument one.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(stringDecrypt("", 19));
            position = savedInstanceState.getInt(stringDecrypt("", 19));
        }
    }

    /**
     * Answer of the list request: its apps make the list.
     */
    class ListResponseCallback implements ResponseCallback {
        /**
         * The first request's callback, whose onError resets the refresh and shows the error
         * layout.
         */
        private final ResponseCallback callback;

        ListResponseCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object response) {
            try {
                // This reply is parsed as plain JSON, without decryption.
                HashMap<String, Object> data = new Gson().fromJson((String) response, new ReplyMapTypeToken().getType());
                ArrayList<AppDetailsEntity> apps = TwoFragment.parseAppDetails(data.get(stringDecrypt("", 19)));
                binding.srl.finishRefresh(true);
                binding.layout.setVisibility(View.GONE);
                binding.rv.setVisibility(View.VISIBLE);
                // New apps go after the pinned entries and folders already in the list;
                // showAppList then sets a fresh adapter.
                appList.addAll(apps);
                recommendRecentApps(apps);
                showAppList();
            } catch (Exception e) {
                // Any parsing or display failure is handled like a network failure.
                onError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Answer of the next page's request: its apps join the list.
     */
    class LoadMoreResponseCallback implements ResponseCallback {
        /**
         * The load-more request's callback; its onError ends the load-more as failed.
         */
        private final ResponseCallback callback;

        LoadMoreResponseCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object response) {
            try {
                HashMap<String, Object> data = new Gson().fromJson((String) response, new LoadMoreMapTypeToken().getType());
                ArrayList<AppDetailsEntity> apps = TwoFragment.parseAppDetails(data.get(stringDecrypt("", 19)));
                appList.addAll(apps);
                // Reports only the new rows. With 30 rows after adding 10, rows 20 to 29 are
                // reported as inserted.
                Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(appList.size() - apps.size(), apps.size());
                binding.srl.finishLoadMore(true);
            } catch (Exception e) {
                onError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            // Passes the failure on, so the load-more is ended as failed.
            callback.onError(e);
        }
    }
}
