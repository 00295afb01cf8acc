/*
 * Fetches the in-app campaign rules for this app's id over HTTP, flattens each campaign into a
 * string map and stores the whole set in preferences. doInBackground takes the context from
 * execute, downloads the JSON and builds a map from campaign id to a map of twenty fixed keys; it
 * returns null when nothing usable arrived. onPostExecute then runs on the main thread, calls
 * SmartechSdk.dispatchPushState, clears the first-run flag and, for a non-null result only, saves
 * the map as JSON under InAppRuleList. The context and config fields are set in doInBackground and
 * read in onPostExecute, so the task works only when run through execute.
 */
package app.inapp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.engage.HttpFetcher;
import app.engage.SmartechSdk;
import app.engage.storage.PreferenceStore;
import app.engage.storage.UrlBuilder;

import app.helpers.AppHelpers;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleFetchTask extends AsyncTask<Context, Void, HashMap> {

    public Context context;
    public PreferenceStore config;

    @Override
    public HashMap doInBackground(Context[] ctxList) {
        // Only the first context passed to execute is used; calling execute with none throws.
        this.context = ctxList[0];
        String content;
        HashMap hash = new HashMap();
        HttpFetcher fetcher = new HttpFetcher();
        this.config = PreferenceStore.getInstance(this.context);
        // The app id from PreferenceStore, followed by .json, is appended to the address
        // UrlBuilder returns.
        String url =
                UrlBuilder.buildUrl("https://pnrules.vendor.example/", "inappactivity/") + this.config.getAppId() + ".json";
        content = fetcher.fetchContent(this.context, url);
        try {
            // A missing body, an empty array or a body that can't be read gives null, so
            // onPostExecute keeps the stored rules.
            if (content == null || content.trim().equals("[]")) {
                Log.w(LogTags.TAG, "Acme: Couldn't get json from server.");
            } else {
                // The body must be a JSON object holding an InAppRuleList array; anything else
                // throws, and the catch below turns that into a null result.
                JSONObject rules = new JSONObject(content);
                JSONArray inappRuleArray = rules.getJSONArray("InAppRuleList");
                for (int i = 0; i < inappRuleArray.length(); i++) {
                    JSONObject campaign = inappRuleArray.getJSONObject(i);
                    // Every key gets a default, so each stored campaign map carries the same keys;
                    // a missing field becomes an empty string, except spentTime, which defaults to
                    // 0, and campaign, which defaults to no.
                    String id = "";
                    String toDate = "";
                    String fromDate = "";
                    String whereTo = "";
                    String campaignTo = "";
                    String campaignFrom = "";
                    String days = "";
                    String spenttime = "0";
                    String campaignFlag = "no";
                    String whomEveryone = "";
                    String eventList = "";
                    String eventName = "";
                    String filter = "";
                    String operator = "";
                    String value = "";
                    String whatTo = "";
                    String modifiedDate = "";
                    String frequencyType = "";
                    String frequency = "";
                    // optInt yields 0 when controlGroup is absent or not a number, and the int is
                    // stored as text, for example "0".
                    String controlGroup = String.valueOf(campaign.optInt("controlGroup", 0));

                    if (campaign.has("id")) {
                        id = campaign.getString("id");
                    }

                    if (campaign.has("toDate")) {
                        toDate = campaign.getString("toDate");
                    }

                    if (campaign.has("fromDate")) {
                        fromDate = campaign.getString("fromDate");
                    }

                    if (campaign.has("whereTo")) {
                        whereTo = campaign.getString("whereTo");
                    }

                    if (campaign.has("whomTo")) {
                        JSONObject whom = campaign.getJSONObject("whomTo");

                        if (whom.has("everyone")) {
                            whomEveryone = whom.getString("everyone");
                        }

                        if (whom.has("eventList")) {
                            eventList = whom.getString("eventList");
                        }

                        // optString gives an empty string when eventName is missing, so no has()
                        // check is needed.
                        eventName = whom.optString("eventName");

                        if (whom.has("filter") && whom.getJSONArray("filter").length() > 0) {
                            JSONArray whomFilterArray = whom.getJSONArray("filter");
                            // Only the first entry of the filter array is read; later entries are
                            // ignored.
                            JSONObject whomFilter = whomFilterArray.getJSONObject(0);

                            if (whomFilter.has("filter")) {
                                filter = whomFilter.getString("filter");
                            }

                            if (whomFilter.has("operator")) {
                                operator = whomFilter.getString("operator");
                            }

                            if (whomFilter.has("value")) {
                                value = whomFilter.getString("value");
                            }
                        }
                    }

                    if (campaign.has("whatTo")) {
                        whatTo = campaign.getString("whatTo");
                    }

                    if (campaign.has("whenTo")) {
                        JSONObject whenCamp = campaign.getJSONObject("whenTo");

                        if (whenCamp.has("spentTime")) {
                            spenttime = whenCamp.getString("spentTime");
                        }

                        if (whenCamp.has("campaign")) {
                            // Marks that a campaign time window exists, even if its to, from and
                            // days fields are absent.
                            campaignFlag = "yes";
                            JSONObject campObj = whenCamp.getJSONObject("campaign");

                            if (campObj.has("to")) {
                                campaignTo = campObj.getString("to");
                            }

                            if (campObj.has("from")) {
                                campaignFrom = campObj.getString("from");
                            }

                            if (campObj.has("days")) {
                                days = campObj.getString("days");
                            }
                        }

                        // The three frequency fields are read only together; if any one is
                        // missing, all three stay empty.
                        if (whenCamp.has("frequency") &&
                                whenCamp.has("frequencyType") &&
                                whenCamp.has("modifiedDate")) {
                            frequency = whenCamp.getString("frequency");
                            frequencyType = whenCamp.getString("frequencyType");
                            modifiedDate = whenCamp.getString("modifiedDate");
                        }
                    }

                    HashMap<String, String> inappCampaignListObject = new HashMap();

                    inappCampaignListObject.put("id", id);
                    inappCampaignListObject.put("whereTo", whereTo);
                    inappCampaignListObject.put("everyone", whomEveryone);
                    inappCampaignListObject.put("eventList", eventList);
                    inappCampaignListObject.put("eventName", eventName);
                    inappCampaignListObject.put("filter", filter);
                    inappCampaignListObject.put("operator", operator);
                    inappCampaignListObject.put("value", value);
                    inappCampaignListObject.put("whatTo", whatTo);
                    inappCampaignListObject.put("toDate", toDate);
                    inappCampaignListObject.put("fromDate", fromDate);
                    inappCampaignListObject.put("spentTime", spenttime);
                    inappCampaignListObject.put("campaign", campaignFlag);
                    inappCampaignListObject.put("to", campaignTo);
                    inappCampaignListObject.put("from", campaignFrom);
                    inappCampaignListObject.put("days", days);
                    inappCampaignListObject.put("frequency", frequency);
                    inappCampaignListObject.put("frequencyType", frequencyType);
                    inappCampaignListObject.put("modifiedDate", modifiedDate);
                    inappCampaignListObject.put("controlGroup", controlGroup);

                    // Keyed by campaign id: a repeated id replaces the earlier campaign, and
                    // campaigns without an id share the empty-string key.
                    hash.put(id, inappCampaignListObject);
                }
                return hash;
            }
        } catch (Exception e) {
            // Any failure part way through discards the campaigns already parsed and returns null,
            // so the stored rules are never partly replaced.
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Acme Error: "), LogTags.TAG);
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(HashMap rulesMap) {
        super.onPostExecute(rulesMap);
        SmartechSdk.dispatchPushState(this.context, 20, "");
        // Runs even after a failed fetch; the stored rules are then kept.
        this.config.setFirstRun(Boolean.FALSE);
        if (rulesMap != null) {
            // Gson writes the map as a JSON object of campaign objects keyed by id.
            AppHelpers.saveStringPref(this.config.prefs, "InAppRuleList", new Gson().toJson(rulesMap));
        }
    }
}
