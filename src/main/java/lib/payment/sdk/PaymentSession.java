/*
 * Runs one payment transaction against a server reached under baseUrl, and also acts as the
 * WebViewClient for pages shown during that transaction. Requests are nested TypedMaps shaped like
 * the parsed XML responses, with '@' keys for attributes and the empty key for element text. They
 * go through sendRequest and sendHttpRequest to an HttpClient, which calls back processResponse or
 * handleError. processResponse dispatches on host and path to handlers that update shared state
 * such as txnInfo, cards, pspInfo, authInfo and secure3dInfo, then notify the delegate.
 * initializePayment must succeed first, because its card-list response fills the txnInfo,
 * clientConfig and cards that payment calls read.
 */
package lib.payment.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrelor.od.app.R;
import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.VoucherInfo;
import com.caltetia.sdk.dao.mPoint3DSecureInfo;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointAddressInfo;
import com.caltetia.sdk.dao.mPointAuthInfo;
import com.caltetia.sdk.dao.mPointAuthorizeInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointCardPaymentMethod;
import com.caltetia.sdk.dao.mPointCardPrefixInfo;
import com.caltetia.sdk.dao.mPointClientConfig;
import com.caltetia.sdk.dao.mPointClientInfo;
import com.caltetia.sdk.dao.mPointCountryConfig;
import com.caltetia.sdk.dao.mPointInitializePaymentInfo;
import com.caltetia.sdk.dao.mPointPSPInfo;
import com.caltetia.sdk.dao.mPointPersonalInfo;
import com.caltetia.sdk.dao.mPointPurchaseInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTransferInfo;
import com.caltetia.sdk.dao.mPointTxnHistoryInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mPointTxnMessageInfo;
import com.caltetia.sdk.dao.mPointTxnStatusInfo;
import com.caltetia.sdk.dao.mPointUserInfo;
import com.google.android.gms.wallet.Wallet;
import com.paypal.android.lib.riskcomponent.RiskComponent;
import com.paypal.android.lib.riskcomponent.SourceApp;

import app.cache.database.Database;
import app.cyrazo.*;
import app.order.delegate.ErrorHandler;
import app.order.delegate.PointAccountCallback;
import app.order.delegate.PointCallback;
import app.order.delegate.PointCardCallback;
import app.order.delegate.WebPaymentCallback;
import app.sql.error.SqlRuntimeException;
import app.sql.error.SqlStateException;
import app.http.response.HttpClient;
import app.http.response.HttpResponse;
import app.http.response.RetryTask;
import app.cache.exception.CacheException;
import app.cache.exception.CacheRuntimeException;
import app.cache.listener.ResponseListener;
import app.util.Helpers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Plays three roles in one object: ResponseListener for every HttpClient it creates, WebViewClient
 * for payment pages, and Parcelable for moving the session between components. All state is public
 * and mutable. Most handlers assume that fields filled by earlier responses are already present,
 * so calls have to follow the flow order.
 */
public class PaymentSession extends WebViewClient implements ResponseListener, Parcelable {
    /**
     * Root for every server call. sendRequest keeps its protocol, host, port, path prefix and
     * query. processResponse, redirectToPsp and onPageFinished treat a host as the server when it
     * equals this host, either directly or after every '-' is replaced by '.' on both sides.
     */
    public URL baseUrl;
    public int accountId;
    public int clientId;
    /**
     * Receives all results and errors. Several paths cast it to a narrower type
     * (PointCardCallback, PointAccountCallback, WebPaymentCallback, Activity, ErrorHandler).
     * Depending on the path, a delegate that lacks the type either gets only a log entry or causes
     * a ClassCastException.
     */
    public PointCallback delegate;
    public URL callbackUrl;
    /**
     * Payment methods offered for the current transaction, rebuilt by handleCardList from the
     * server's card list. It is null between sendInitializePayment and that response.
     * findCardForNumber and the invoice lookup in authorize iterate over it, so it must be set
     * before either runs.
     */
    public ArrayList<mPointCardInfo> cards;
    /**
     * Stored cards of the customer. handleCardList and handleLogin replace it with a new list, and
     * the save-account/save-card handler appends to it. handleCardList may also put entries with
     * ID -1 for device or invoice methods in front of it.
     */
    public ArrayList<mPointStoredCardInfo> storedCards;
    /**
     * Card being paid with. handleStatusResponse reads storeCard() from it, and payWithCard
     * compares its PSP ID with the incoming card. It must therefore be set before a status
     * response or a second payWithCard pass arrives.
     */
    public mPointCardInfo selectedCard;
    /**
     * PSP details from the /mpoint/pay response or from a 3D Secure response. When it is null,
     * payWithCard first asks the server for them; once it is set, payWithCard posts the card form
     * to its URL. Several response branches replace it with a copy carrying a new URL or return
     * URL.
     */
    public mPointPSPInfo pspInfo;
    public mPointClientConfig clientConfig;
    /**
     * Transaction returned by the server at initialization. Nearly every handler reads its ID for
     * txnMessages, so it must be non-null once any response other than the card list is handled.
     */
    public mPointTxnInfo txnInfo;
    /**
     * Set while a 3D Secure challenge is in progress. As long as it is non-null, submitPayment
     * refuses new payments. Within this class only sendInitializePayment resets it to null.
     */
    public mPoint3DSecureInfo secure3dInfo;
    /**
     * Card data of the payment in progress, stored by payWithCard's first pass and read when the
     * PSP response comes back. After the second pass, handlePspInfo replaces it with a masked
     * copy. authorizeWithToken reads its store-card flag.
     */
    public mPointAuthInfo authInfo;
    public Language language;
    /**
     * The username and password fields are passed to HttpClient as request credentials. The
     * password field is sent as given, unlike the password parameters of the authorize methods,
     * which are hashed by sha1Hex.
     */
    public String username;
    public String password;
    public String deviceId;
    /**
     * Maps a request host to the strings collected from responses in processResponse.
     * sendHttpRequest joins them into the cookie header of later requests to the same host.
     */
    public TypedMap<String, ArrayList<String>> cookies;
    public mPointAccountInfo accountInfo;
    public LogLevel logLevel = LogLevel.NONE;
    public TransactionLog txnMessages;
    /**
     * Base headers copied into every map returned by buildHeaders. The four keys buildHeaders sets
     * afterwards always override entries of the same name here.
     */
    public TypedMap<String, String> headers;
    /**
     * Holds the first non-empty HTML page seen from a non-server host. A later empty response from
     * such a host shows this page again through displayRawChallenge.
     */
    public String pendingHtml; // for multi-step 3D secure processes
    public mPointAddressInfo billingAddress; // Saved reference to billing address
    /**
     * Sent as the hmac element or form field in initialize, authorize, pay and PSP form requests
     * whenever it is non-null. sendInitializePayment copies it from the payment info, so it
     * belongs to one transaction.
     */
    public String hmac;
    /**
     * Source of the app and SDK versions in client-info. authorize overwrites it from the
     * authorize info, sendInitializePayment overwrites it from the payment info, and
     * authorizeStoredCard clears it.
     */
    public mPointClientInfo clientInfo;
    /**
     * Token from the first response whose root carries a token element. A token is only taken
     * while this is null, and sendInitializePayment resets it.
     */
    public String authToken;
    public Context context;
    /**
     * Set to true only by authorizePayment and to false only by sendInitializePayment. In
     * handleStatusResponse, a 2000 or 2001 status for a stored card leads to onTransaction only
     * when this is true; otherwise the card update or card create callbacks run.
     */
    public Boolean flag = false;
    /**
     * True only when the risk component class could be loaded. Every RiskComponent call in this
     * class is guarded by it.
     */
    public boolean riskEnabled;

    // Card data saved when the client config has the vault flag set
    public long vaultCardNo;
    public int vaultExpiryMonth;
    public int vaultExpiryYear;

    /**
     * Stores the connection settings and derives deviceId from the given features and context. The
     * session starts with an empty cookie store and a fresh TransactionLog, and sends nothing
     * until initializePayment is called.
     */
    public PaymentSession(
            URL baseUrl, PointCallback delegate, String username, String password, int clientId, int accountId,
            URL callbackUrl, Context context, Database database, TypedMap<String, String> headers,
            ClientInfo.IDENTIFIERS[] features)
    {
        this.baseUrl = baseUrl;
        this.clientId = clientId;
        this.accountId = accountId;
        this.delegate = delegate;
        this.callbackUrl = callbackUrl;
        this.username = username;
        this.password = password;
        this.context = context;
        // deviceId is written into every client-info element and every flat client parameter map.
        this.deviceId = ClientInfo.getUniqueID(features, context);
        this.cookies = new TypedMap<>();
        this.txnMessages = new TransactionLog(null);
        this.headers = headers;

        this.authToken = null;

        HashMap config = new HashMap<>();

        // Looks the risk library up by name so the session also works without it on the classpath.
        // A missing class only leaves riskEnabled false, instead of failing on the first
        // RiskComponent call.
        try {
            Class.forName("com.paypal.android.lib.riskcomponent.RiskComponent");
            riskEnabled = true;
        } catch (ClassNotFoundException e) {
            riskEnabled = false;
        }

        // Initializes the risk component once per session with an empty configuration map. The
        // pairing ID is generated later, in authorize, for PAYPAL cards without a token.
        if (riskEnabled) {
            RiskComponent.getInstance().init(context, SourceApp.UNKNOWN, "1.0", config);
        }
    }

    public void initializePayment(mPointInitializePaymentInfo info) {
        if (info.getTxnType() != null && info.getTxnType().getID() > 0)
            sendInitializePayment(info.getTxnType().getID(), info);
        else
            sendInitializePayment(40, info);
    }

    /**
     * Entry point for paying with a selected method. It records the client info, then either takes
     * the card-data path through submitPayment or authorizes an existing card, voucher or token
     * through authorizePayment or authorizeWithToken. The parameter shadows the session field
     * authInfo, which is of another type and is not changed here.
     */
    public void authorize(mPointAuthorizeInfo authInfo) {
        clientInfo = authInfo.getClientInfo();
        // The card-data path is taken when only a card is given, when the card number is not -1
        // (the marker for no number), or when a payment method is set. The CVC string is parsed to
        // an int, so leading zeros are lost ("012" becomes 12) and are restored by the padding in
        // payWithCard. A null CVC becomes -1, meaning none.
        if ((authInfo.getCard() != null && authInfo.getPassword() == null &&
            authInfo.getCvc() == null && authInfo.getVoucher() == null &&
            authInfo.getDescription() == null && authInfo.getToken() == null) ||
                authInfo.getCardNo() != -1 || authInfo.getPaymentMethod() != null) {
            /*
            / Here we accept the old way of submitting payments:
            / only a card is given (all the other data is null), or card data / a payment method is given,
            / so we submit a payment with that card
            */
            submitPayment(authInfo.getCard(), authInfo.getCardNo(), authInfo.getCardExpMonth(),
                    authInfo.getCardExpYear(), authInfo.getCvc() != null ? Integer.parseInt(authInfo.getCvc()) : -1,
                    authInfo.getNameOnCard(), authInfo.isStoreCard(), authInfo.getActivity(), authInfo.getAddress(),
                    authInfo.getCardValidFromMonth(), authInfo.getCardValidFromYear(), authInfo.getPaymentMethod(),
                    authInfo.getClientInfo());
        } else {
            // For an INVOICE card, the given instance is replaced by the first INVOICE entry in
            // cards, which needs the card list from initializePayment. With no such entry, the
            // card is set to null.
            if (authInfo.getCard().getType() == mPointCardInfo.TYPES.INVOICE) {
                mPointCardInfo selectedIvoiceCard = null;
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getType() == mPointCardInfo.TYPES.INVOICE) {
                        selectedIvoiceCard = cards.get(i);
                        // Setting i to the list size ends the loop at the first match.
                        i = cards.size();
                    }
                }
                authInfo.setCard(selectedIvoiceCard);
            }

            // A PAYPAL card without a token gets a risk pairing ID built from the transaction ID
            // as a string; for example, transaction 12345 passes "12345". This needs txnInfo to be
            // set.
            if (authInfo.getCard().getType() == mPointCardInfo.TYPES.PAYPAL && authInfo.getCard().getToken() == null && riskEnabled) {
                RiskComponent.getInstance().generatePairingId(txnInfo.getID() + "");
            }
            // A token on the authorize info selects authorizeWithToken. Without a token,
            // authorizePayment is used, and the viaAuthToken flag decides how the password is
            // sent.
            if (authInfo.getToken() == null) {
                authorizePayment(
                        authInfo.getTypeId(),
                        authInfo.getCard(),
                        authInfo.getVoucher(),
                        authInfo.getPassword(),
                        authInfo.getDescription(),
                        authInfo.getNetwork(),
                        authInfo.getAddress(),
                        authInfo.getCvc(),
                        authInfo.isViaAuthToken(),
                        authInfo.getClientInfo()
                );
            }else {
                authorizeWithToken(
                        authInfo.getTypeId(),
                        authInfo.getCard(),
                        authInfo.getVoucher(),
                        authInfo.getPassword(),
                        authInfo.getDescription(),
                        authInfo.getNetwork(),
                        authInfo.getToken(),
                        authInfo.getAddress(),
                        authInfo.getCvc(),
                        authInfo.getClientInfo()
                );
            }
        }

    }

    /**
     * Builds and sends an authorize-payment request for the current transaction, which needs
     * txnInfo from initializePayment. It marks the card as selected and sets flag, so a later
     * status response goes to onTransaction. processResponse handles the answer on the
     * authorize-payment path; hashing failures are reported to the delegate and nothing is sent.
     */
    public void authorizePayment(
            final int typeId, final mPointCardInfo card, VoucherInfo voucher, String password, String description,
            final mPointCardInfo.TYPES network, mPointAddressInfo address, String cvc, Boolean auth_token,
            mPointClientInfo clientInfo)
    {
        // Pads a CVC shorter than the card's CVC length with leading zeros; for example, "7" on a
        // length-3 card becomes "007". Null and empty strings skip the padding. When a non-empty
        // CVC is given, card must be non-null because its CVC length is read.
        if (cvc != null && !cvc.equals("") && cvc.length() < card.getCVCLength()) {
            // Need to add leading zeros to cvc
            int cvcLength = cvc.length();
            for (int i = cvcLength; i < card.getCVCLength(); i++) {
                cvc = "0" + cvc;
            }
        }

        // Recorded before sending because handleStatusResponse reads selectedCard.storeCard() and
        // flag when the answer arrives.
        selectedCard = card;
        flag = true;

        try
        {
            // Only a plain password is hashed, into a 40-character lowercase SHA-1 hex string. A
            // value marked as an auth token is passed through untouched.
            if (password != null && !auth_token)
                password = sha1Hex(password);

            String getPassword = password;

            final TypedMap<String, Object> request = new TypedMap<>();
            request.put("root", new TypedMap<>());
            request.getMap("root").put("authorize-payment", new TypedMap<>());
            request.getMap("root").getMap("authorize-payment").put("@client-id", clientId);
            if (accountId > 0)
                request.getMap("root").getMap("authorize-payment").put("@account", accountId);
            request.getMap("root").getMap("authorize-payment").put("transaction", new TypedMap<>());
            request.getMap("root").getMap("authorize-payment").getMap("transaction").put("@id", txnInfo.getID());
            request.getMap("root").getMap("authorize-payment").getMap("transaction").put("@type-id", typeId);
            if (card != null) {
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("card", new TypedMap<>());
                // The card element carries an @id only for account cards and for stored cards
                // other than INVOICE; a plain mPointCardInfo is identified by its type ID alone.
                // The network, if given, is sent as the lowercase enum name.
                if (card instanceof mPointAccountInfo)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@id", ((mPointAccountInfo) card).getID());
                else if (card instanceof mPointStoredCardInfo && card.getType() != mPointCardInfo.TYPES.INVOICE) // Don't send invoice card id
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@id", ((mPointStoredCardInfo) card).getID());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@type-id", card.getType().getID());
                if (network != null)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@network", network.name().toLowerCase());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("amount", new TypedMap<>());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").getMap("amount").put("@country-id", txnInfo.getCountryID());
                // The amount becomes the text of the amount element, with the transaction's
                // country as an attribute. The value always comes from txnInfo, not from the
                // caller.
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").getMap("amount").put("", txnInfo.getPrice().getAmount());
                if (cvc != null)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("cvc", cvc);
                if (address != null)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").putAll(address.toMap());
            }

            // hmac is placed at the transaction level here, even when no card is given.
            if (hmac != null)
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("hmac", hmac);

            if (voucher != null) {
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("voucher", new TypedMap<>());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("voucher").put("@id", voucher.getID());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("voucher").put("@order-no", voucher.getOrderNo());
            }

            if (description != null)
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("description", description);

            // Chooses the element for the password: password when auth_token is false, auth-token
            // when it is true, and nothing when no password is given. auth_token is unboxed here,
            // so it must not be null.
            if (!auth_token && getPassword != null)
                request.getMap("root").getMap("authorize-payment").put("password", getPassword);
            else if(auth_token && getPassword != null){
                request.getMap("root").getMap("authorize-payment").put("auth-token", getPassword);
            }

            // Explicit client info takes precedence; otherwise client-info is derived from txnInfo
            // by buildClientInfo.
            if (clientInfo != null) {
                request.getMap("root").getMap("authorize-payment").putAll(clientInfo.toMap());
            } else {
                request.getMap("root").getMap("authorize-payment").putAll(buildClientInfo());
            }

            if (isLogEnabled(LogLevel.DEBUG)) {
                Log.d("com.caltetia.sdk.mPoint", "Authorize URL: /mpoint/authorize-payment");
            }

            // The request credentials are the session's username and password fields. The password
            // parameter only travels in the body.
            sendRequest("/mpoint/authorize-payment", buildHeaders(), request, username, this.password);
        }catch (NoSuchAlgorithmException ex){
            reportError(ex, null, this);
            ex.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            reportError(e, null, this);
            e.printStackTrace();
        }
    }

    public void authorizeWithToken(
            final int typeId, final mPointCardInfo card, VoucherInfo voucher, String password, String description,
            final mPointCardInfo.TYPES network, String token, mPointAddressInfo address, String cvc, mPointClientInfo clientInfo)
    {
        // Adds zeros until the CVC reaches the card's CVC length; for example, "45" with length 4
        // becomes "0045". An empty string is padded too, to all zeros. A null CVC skips the loop;
        // otherwise card must be non-null.
        while(cvc != null && cvc.length() < card.getCVCLength()){
            cvc = "0" + cvc;
        }

        try
        {
            // There is no auth-token option here: any non-null password is sent as its SHA-1 hex
            // digest in the password element.
            if (password != null)
                password = sha1Hex(password);

            String getPassword = password;

            final TypedMap<String, Object> request = new TypedMap<>();
            request.put("root", new TypedMap<>());
            request.getMap("root").put("authorize-payment", new TypedMap<>());
            request.getMap("root").getMap("authorize-payment").put("@client-id", clientId);
            if (accountId > 0)
                request.getMap("root").getMap("authorize-payment").put("@account", accountId);
            request.getMap("root").getMap("authorize-payment").put("transaction", new TypedMap<>());
            request.getMap("root").getMap("authorize-payment").getMap("transaction").put("@id", txnInfo.getID());
            request.getMap("root").getMap("authorize-payment").getMap("transaction").put("@type-id", typeId);
            if (card != null) {
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("card", new TypedMap<>());
                if (card instanceof mPointAccountInfo)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@id", ((mPointAccountInfo) card).getID());
                else if (card instanceof mPointStoredCardInfo && card.getType() != mPointCardInfo.TYPES.INVOICE && ((mPointStoredCardInfo) card).getID() > 0) {
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@id", ((mPointStoredCardInfo) card).getID());
                }
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@type-id", card.getType().getID());
                // Without an explicit network, a stored card's name is sent in lowercase instead.
                // Other card types send no @network.
                if (network != null)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@network", network.name().toLowerCase());
                else if (card instanceof mPointStoredCardInfo && ((mPointStoredCardInfo) card).getCardName() != null)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("@network", ((mPointStoredCardInfo) card).getCardName().toLowerCase());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("amount", new TypedMap<>());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").getMap("amount").put("@country-id", txnInfo.getCountryID());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").getMap("amount").put("", txnInfo.getPrice().getAmount());
                // The CVC only accompanies a token. Without a token, no CVC is sent even if one
                // was given.
                if(token != null) {
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("token", token);
                    if (cvc != null){
                        request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").put("cvc", cvc);
                    }
                }
                if(hmac != null)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").put("hmac", hmac);
                if (address != null)
                    request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("card").putAll(address.toMap());
            }

            if (voucher != null) {
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("voucher", new TypedMap<>());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("voucher").put("@id", voucher.getID());
                request.getMap("root").getMap("authorize-payment").getMap("transaction").getMap("voucher").put("@order-no", voucher.getOrderNo());
            }

            if (description != null)
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("description", description);

            if (getPassword != null) {
                request.getMap("root").getMap("authorize-payment").put("password", getPassword);
            }

            // Uses the session's authInfo field from an earlier pay request, not the call's
            // arguments. When no pay request was built, the field is null and "false" is sent.
            if (authInfo != null && authInfo.isStoreCard()) {
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("@store-card", "true");
            } else {
                request.getMap("root").getMap("authorize-payment").getMap("transaction").put("@store-card", "false");
            }

            if (clientInfo != null) {
                request.getMap("root").getMap("authorize-payment").putAll(clientInfo.toMap());
            } else {
                request.getMap("root").getMap("authorize-payment").putAll(buildClientInfo());
            }

            if (isLogEnabled(LogLevel.DEBUG)) {
                Log.d("com.caltetia.sdk.mPoint", "Authorize URL: /mpoint/authorize-payment");
            }

            sendRequest("/mpoint/authorize-payment", buildHeaders(), request, username, this.password);
        } catch (NoSuchAlgorithmException e){
            reportError(e, null, this);
            e.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            reportError(ex, null, this);
            ex.printStackTrace();
        }
    }

    /**
     * Uses the fixed type ID 1009 with auth_token true, so the password argument is sent unhashed
     * as auth-token. The session client info is cleared first, so the client-info that
     * buildClientInfo derives from txnInfo carries no app or SDK version.
     */
    @Deprecated
    public void authorizeStoredCard(mPointStoredCardInfo card, String password, String cvc)
    {
        clientInfo = null;
        authorizePayment(1009, card, null, password, null, null, null, cvc, true, null);
    }

    /**
     * Asks the server to delete an end-user account; accountInfo and clientInfo must be non-null.
     * euaid is sent only for a positive account ID, and auth-token only when given. The result
     * comes back through processResponse as a status list passed to onHistory.
     */
    public void deleteAccount(String password, String auth_token, mPointAccountInfo accountInfo, mPointClientInfo clientInfo)
    {
        final TypedMap<String, Object> request = new TypedMap<>();
        request.put("root", new TypedMap<>());
        request.getMap("root").put("delete-account", new TypedMap<>());
        request.getMap("root").getMap("delete-account").put("@client-id", clientId);
        if (accountId > 0)
            request.getMap("root").getMap("delete-account").put("@account", accountId);
        if (accountInfo.getID() > 0)
            request.getMap("root").getMap("delete-account").put("euaid", accountInfo.getID());
        if (auth_token != null) {
            request.getMap("root").getMap("delete-account").put("auth-token", auth_token);
        }

        request.getMap("root").getMap("delete-account").putAll(clientInfo.toMap());

        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("com.caltetia.sdk.mPoint", "Delete account URL: /mpoint/delete-account");
        }

        sendRequest("/mpoint/delete-account", buildHeaders(), request, username, this.password);
    }

    /**
     * Identifies the card brand from a full or partial card number by checking every prefix range
     * of every card in cards, which must be set by initializePayment. It returns a card only when
     * exactly one brand is left after the tie rules below. It returns null for no match or an
     * ambiguous one.
     */
    public mPointCardInfo findCardForNumber(long cardNumber)
    {
        TreeMap<mPointCardPrefixInfo, mPointCardInfo> matches = new TreeMap<>(new mPointCardPrefixInfo.CardPrefixComparator());
        ArrayList<mPointCardInfo> selection = new ArrayList<>();

        long subjectAmount;
        String cardDigits = String.valueOf(cardNumber);
        for (mPointCardInfo card: cards) {
            for (mPointCardPrefixInfo prefix: card.getPrefixes()) {
                // prefixCount is the digit length of the range start; for example, 51 has 2
                // digits. A shorter typed number is completed with the remaining digits of the
                // range start, so "5" against 51–55 is tested as 51. A longer number is cut to
                // that length, so 4571… against a one-digit range is tested as 4.
                int prefixCount = String.valueOf(prefix.getMinRange()).length();

                // If the card number digits are less than the prefix digit count
                // Continue to add remaining digits from the prefix.
                // Otherwise, truncate only the digits necessary from the prefix.
                subjectAmount = Long.parseLong(
                        prefixCount > cardDigits.length()
                            ? cardDigits + String.valueOf(prefix.getMinRange()).substring(cardDigits.length())
                            : cardDigits.substring(0, prefixCount));

                // Ranges are inclusive at both ends. Matches are keyed by prefix in a TreeMap
                // ordered by CardPrefixComparator, so a prefix the comparator ranks equal to an
                // earlier one replaces that entry.
                if (prefix.getMinRange() <= subjectAmount && subjectAmount <= prefix.getMaxRange())
                    matches.put(prefix, card);
            }
        }
        // A single match settles the result. With several matches, only prefixes with the same
        // digit length as the first key are compared, and any second brand that passes the checks
        // below makes the result ambiguous.
        if (matches.size() == 1) {
            selection.addAll(matches.values());
        } else if (matches.size() > 1) {
            ArrayList<mPointCardPrefixInfo> keys = new ArrayList<>(matches.keySet());
            // only brands whose prefix has the digit count of the first prefix are considered
            int index = String.valueOf(keys.get(0).getMinRange()).length();
            // If the first key's prefix is longer than the typed number, nothing is selected and
            // null is returned. For example, typing "5" when the first of several matching keys
            // has 2 digits returns null.
            if (index <= cardDigits.length()) {
                selection.add(matches.get(keys.get(0)));
                // figure out if there are multiple matches
                for (int k = 1; k < keys.size(); k++) {
                    // check if the prefix has the same number of digits as the first prefix
                    if (index == String.valueOf(keys.get(k).getMinRange()).length()) {
                        // A range prefix adds its brand when its start is above the previous key's
                        // start, or when the previous key's end lies beyond its own end. A
                        // single-value prefix always adds its brand. Either addition makes the
                        // selection size two or more, so the method then returns null.
                        if (keys.get(k).getMinRange() < keys.get(k).getMaxRange() ) {
                            if (keys.get(k).getMinRange() > keys.get(k-1).getMinRange()
                                    || keys.get(k-1).getMaxRange() > keys.get(k).getMaxRange())
                            {
                                selection.add(matches.get(keys.get(k)));
                            }
                        } else if (keys.get(k).getMinRange() == keys.get(k).getMaxRange()) {
                            selection.add(matches.get(keys.get(k)));
                        }
                    } else {
                        // Once the number of digits are no longer equal, break the loop.
                        k = keys.size();
                    }
                }
            }
        }

        return selection.size() == 1 ? selection.get(0) : null;
    }

    /**
     * Requests the status of one server transaction by ID and order number; clientInfo must be
     * non-null. The answer is routed to handleTxnStatus, which needs a PointAccountCallback
     * delegate.
     */
    public void getTransactionStatus(int mPointID, String orderNumber, mPointClientInfo clientInfo)
    {
        final TypedMap<String, Object> request = new TypedMap<>();
        request.put("root", new TypedMap<>());
        request.getMap("root").put("get-status", new TypedMap<>());
        request.getMap("root").getMap("get-status").put("@client-id", clientId);
        request.getMap("root").getMap("get-status").put("transactions", new TypedMap<>());
        request.getMap("root").getMap("get-status").getMap("transactions").put("transaction", new TypedMap<>());
        request.getMap("root").getMap("get-status").getMap("transactions").getMap("transaction").put("@id", mPointID);
        request.getMap("root").getMap("get-status").getMap("transactions").getMap("transaction").put("@order-no", orderNumber);
        request.getMap("root").getMap("get-status").putAll(clientInfo.toMap());

        if (isLogEnabled(LogLevel.DEBUG)) {
            // The full request body is logged, but only at debug level.
            Log.d("com.caltetia.sdk.mPoint", "Get Transaction Status Body: " + request);
            Log.d("com.caltetia.sdk.mPoint", "Get Transaction Status URL: /mpoint/get-status");
        }

        sendRequest("/mpoint/get-status", buildHeaders(), request, username, password);
    }

    /**
     * Logs in with an auth token; clientInfo must be non-null. The response goes to handleLogin,
     * which reports transaction history and then account data to a PointAccountCallback delegate.
     */
    public void login(String authToken, mPointClientInfo clientInfo)
    {
        final TypedMap<String, Object> request = new TypedMap<>();
        request.put("root", new TypedMap<>());
        request.getMap("root").put("login", new TypedMap<>());
        request.getMap("root").getMap("login").put("@client-id", clientId);
        if (accountId > 0)
            request.getMap("root").getMap("login").put("@account", accountId);
        request.getMap("root").getMap("login").put("auth-token", authToken);
        request.getMap("root").getMap("login").putAll(clientInfo.toMap());

        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("com.caltetia.sdk.mPoint", "Login URL: /mpoint/login");
        }

        sendRequest("/mpoint/login", buildHeaders(), request, username, password);
    }

    /**
     * Returns a new map on each call, so callers may override host or content-type without
     * touching the session's headers. Session headers are copied first, then content-type, host,
     * user-agent and accept are set, so those four keys always come from here.
     */
    public TypedMap<String, String> buildHeaders()
    {
        TypedMap<String, String> headers = new TypedMap<>();
        headers.putAll(this.headers);
        headers.put("content-type", "text/xml");
        headers.put("host", baseUrl.getHost());
        headers.put("user-agent", "mPoint/v1.46 (A n d r o i d/" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK_INT + ")");
        headers.put("accept", "text/xml");

        return headers;
    }

    /**
     * Posts a form without credentials. sendHttpRequest still adds any stored cookies for the
     * target host.
     */
    public void postForm(URL url, TypedMap<String, String> headers, TypedMap<String, Object> form)
    {
        sendHttpRequest(url, headers, form, null, null);
    }

    public void setPendingHtml(String pendingHtml) {
        this.pendingHtml = pendingHtml;
    }

    /**
     * Each level stands for a set of categories, and a check for a single category passes when the
     * configured set contains it. For example, configured INFO_AND_DEBUG enables INFO and DEBUG
     * checks but not VERBOSE, and DEBUG_AND_VERBOSE enables DEBUG and VERBOSE. ALL enables any
     * check except NONE, and NONE on either side disables.
     */
    public boolean isLogEnabled(LogLevel level)
    {
        if (level == LogLevel.NONE || logLevel == LogLevel.NONE)
            return false;
        if (logLevel == LogLevel.ALL)
            return true;
        if ((level == LogLevel.INFO || level == LogLevel.INFO_AND_DEBUG || level == LogLevel.INFO_AND_VERBOSE) &&
                (logLevel == LogLevel.INFO || logLevel == LogLevel.INFO_AND_DEBUG || logLevel == LogLevel.INFO_AND_VERBOSE))
            return true;
        if ((level == LogLevel.DEBUG || level == LogLevel.DEBUG_AND_VERBOSE) &&
                (logLevel == LogLevel.DEBUG || logLevel == LogLevel.INFO_AND_DEBUG || logLevel == LogLevel.DEBUG_AND_VERBOSE))
            return true;

        if (level == LogLevel.VERBOSE &&
                (logLevel == LogLevel.VERBOSE || logLevel == LogLevel.INFO_AND_VERBOSE || logLevel == LogLevel.DEBUG_AND_VERBOSE))
            return true;

        return false;
    }

    /**
     * Hashes the ISO-8859-1 bytes of the string with SHA-1 and renders the 20-byte digest as 40
     * lowercase hex characters, high nibble first.
     */
    public final String sha1Hex(String string) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        MessageDigest digest =  MessageDigest.getInstance("SHA-1");
        byte[] bytes = string.getBytes("iso-8859-1");
        digest.update(bytes, 0, bytes.length);

        byte[] raw = digest.digest();
        StringBuilder hash = new StringBuilder();

        for (byte aRaw : raw) {
            // The do-while runs twice per byte, first with the high nibble and then with the low
            // one. Values 0–9 add 48 to become '0'–'9', and 10–15 add 87 to become 'a'–'f', so the
            // byte 0xA7 appends "a7".
            int digit = (aRaw >>> 4) & 0xF;
            int two_halfs = 0;
            do {
                if (digit >= 0 && digit <= 9)
                    digit += 48;
                else
                    digit += 97 - 10;
                hash.append((char)digit);
                digit = aRaw & 0xF;
            } while (two_halfs++ < 1);
        }
        return hash.toString();
    }

    /**
     * Card-data entry point. A pending 3D Secure challenge blocks new payments until
     * initializePayment resets secure3dInfo. A given address becomes the billing address for the
     * pay request, and pspInfo is cleared so payWithCard starts with the server pass.
     */
    public final void submitPayment(mPointCardInfo card, long cardNumber, int expMonth, int expYear, int cvc, String nameOnCard, boolean store, Activity delegateActivity, mPointAddressInfo address, int validFromMonth, int validFromYear, mPointCardPaymentMethod paymentMethod, mPointClientInfo clientInfo) {
        if(secure3dInfo == null) {
            if(address != null)
                billingAddress = address;
            pspInfo = null;
            payWithCard(card, cardNumber, expMonth, expYear, cvc, nameOnCard, store, delegateActivity, validFromMonth, validFromYear, paymentMethod, clientInfo);
        }else {
            reportError(new Exception("You need to start over, after the first order have been authorized."), null, this);
        }
    }

    /**
     * Returns the action URL of the first form tag, matched case-insensitively across lines; the
     * tag must start with "<form" followed by a space. A relative action gets the request's
     * protocol and host prefixed, without a port. Returns null when no form is found or the URL is
     * malformed; the malformed case is also reported to the delegate.
     */
    public final URL parseFormUrl(String html, final HttpClient client)
    {
        URL url = null;
        Pattern pattern = Pattern.compile("<form .*?action=[\"']([^\"']+)[\"'].*?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(html);

        if (matcher.find())
        {
            try
            {
                String urlString = matcher.group(1);
                if (urlString != null && !urlString.contains("://"))
                    urlString = client.url.getProtocol() + "://" + client.url.getHost() + urlString;
                url = new URL(urlString);
            }
            catch (MalformedURLException ex)
            {
                reportError(new SqlStateException("Malformed URL from issuer: " + matcher.group(1)), null, this);
            }
        }


        return url;
    }

    /**
     * Derives client-info from txnInfo, so it needs a transaction. The country is the operator ID
     * divided by 100 with integer division; for example, operator 20001 gives country 200. The
     * language string must name a Language constant exactly, or valueOf throws.
     */
    public final TypedMap<String, Object> buildClientInfo()
    {
        return buildClientInfoParams(
                Language.valueOf(txnInfo.getLanguage()),
                txnInfo.getOperator()/100,
                txnInfo.getOperator(),
                txnInfo.getMobile(),
                txnInfo.getEmail(),
                txnInfo.getCustomerRef(),
                ClientInfo.getIPAddress()
        );
    }

    public final TypedMap<String, Object> buildClientInfoParams(Language language, int countryId, int operatorId, long mobileNo, String email, String customerRef, String ipAddress)
    {
        final TypedMap<String, Object> clientInfo = new TypedMap<>();
        clientInfo.put("client-info", new TypedMap<>());
        clientInfo.getMap("client-info").put("@platform", "Android/" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");
        clientInfo.getMap("client-info").put("@version", 1.46f);

        if (this.clientInfo != null) {
            clientInfo.getMap("client-info").put("@app-version", this.clientInfo.getAppVersion());
            clientInfo.getMap("client-info").put("@sdk-version", this.clientInfo.getSdkVersion());
        }


        if (language != null)
            clientInfo.getMap("client-info").put("@language", language);

        if (countryId > 0 && operatorId > 0 && mobileNo > 0) {
            clientInfo.getMap("client-info").put("mobile", new TypedMap<>());
            clientInfo.getMap("client-info").getMap("mobile").put("@country-id", countryId);
            clientInfo.getMap("client-info").getMap("mobile").put("@operator-id", operatorId);
            clientInfo.getMap("client-info").getMap("mobile").put("", mobileNo);
        }

        if (email != null)
            clientInfo.getMap("client-info").put("email", email);

        if (customerRef != null)
            clientInfo.getMap("client-info").put("customer-ref", customerRef);

        if (ipAddress != null) {
            clientInfo.getMap("client-info").put("ip", ipAddress);
        }

        clientInfo.getMap("client-info").put("device-id", deviceId);

        return clientInfo;
    }

    /**
     * Flat string form of client info for PSP form posts, read from txnInfo as in buildClientInfo.
     * Versions come from the given info, or from the session's clientInfo when the argument is
     * null. Customer reference and IP address are not part of this map. Numbers become strings;
     * for example, operator 20001 gives mobile-country-id "200".
     */
    public final TypedMap<String, String> buildRequestParams(mPointClientInfo info)
    {
        Language language = Language.valueOf(txnInfo.getLanguage());
        int countryId = txnInfo.getOperator()/100;
        int operatorId = txnInfo.getOperator();
        long mobileNo = txnInfo.getMobile();
        String email = txnInfo.getEmail();

        final TypedMap<String, String> clientInfo = new TypedMap<>();
        clientInfo.put("platform", "Android/" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");
        clientInfo.put("version", "1.46");

        if (info != null) {
            clientInfo.put("app-version", info.getAppVersion());
            clientInfo.put("sdk-version", info.getSdkVersion());
        } else if (this.clientInfo != null) {
            clientInfo.put("app-version", this.clientInfo.getAppVersion());
            clientInfo.put("sdk-version", this.clientInfo.getSdkVersion());
        }


        if (language != null)
            clientInfo.put("language", ""+language);

        if (countryId > 0 && operatorId > 0 && mobileNo > 0) {
            clientInfo.put("mobile-country-id", countryId+"");
            clientInfo.put("mobile-operator-id", operatorId+"");
            clientInfo.put("mobile-no", mobileNo+"");
        }

        if (email != null)
            clientInfo.put("email", email);

        clientInfo.put("device-id", deviceId);

        return clientInfo;
    }

    /**
     * Answers the HttpClient's redirect question. It returns false only for requests whose path is
     * exactly /mpoint/3dsecure (in any case) and true for all others.
     */
    @Override
    public boolean followRedirectForRequest(TypedMap<String, Object> body, HttpClient client, HttpResponse response) {
        // Do not follow 3dsecure request
        return !"/mpoint/3dsecure".equalsIgnoreCase(client.url.getPath());
    }

    /**
     * Runs in two passes. Without pspInfo, for an ANDROIDPAY session card, or for a different PSP,
     * it sends /mpoint/pay and saves the card data in authInfo; handlePspInfo then stores the PSP
     * details and calls this again. With pspInfo for the same PSP, it posts the card data to the
     * PSP or starts the MOBILEPAY helper. clientConfig and txnInfo must be set, and selectedCard
     * too whenever pspInfo is non-null.
     */
    public final void payWithCard(mPointCardInfo card, long cardNumber, int expMonth, int expYear, int cvc, String nameOnCard, boolean store, Activity delegateActivity, int validFromMonth, int validFromYear, mPointCardPaymentMethod paymentMethod, mPointClientInfo clientInfo)
    {
        // When the client config sets the vault flag, the raw card number and expiry stay in the
        // session until the next sendInitializePayment zeroes them.
        if (clientConfig.getmVaultFlag()) {
            vaultCardNo = cardNumber;
            vaultExpiryMonth = expMonth;
            vaultExpiryYear = expYear;
        }
        if (card.getState() == mPointCardInfo.STATES.ENABLED) {
            // The ANDROIDPAY test reads the session's authInfo, which holds the previous pass's
            // card. It is only evaluated when pspInfo is non-null.
            if (pspInfo == null || authInfo.getCard().getType() == mPointCardInfo.TYPES.ANDROIDPAY || card.getPSPID() != selectedCard.getPSPID()) {
                selectedCard = new mPointCardInfo(
                    card.getType(),
                    card.getName(),
                    card.getPSPID(),
                    store,
                    card.getPrefixes(),
                    card.getMinLength(),
                    card.getMaxLength(),
                    card.getCVCLength()
                );
                // This local variable shadows the session field and is assigned to it only after
                // the request is built, so the field keeps its previous value while the request is
                // prepared.
                mPointAuthInfo authInfo = new mPointAuthInfo(card, cardNumber, expMonth, expYear, cvc, nameOnCard, store, delegateActivity, validFromMonth, validFromYear, paymentMethod);
                pspInfo = null;

                final TypedMap<String, Object> request = new TypedMap<>();
                request.put("root", new TypedMap<>());
                request.getMap("root").put("pay", new TypedMap<>());
                request.getMap("root").getMap("pay").put("@client-id", clientId);
                if (accountId > 0)
                    request.getMap("root").getMap("pay").put("@account", accountId);
                request.getMap("root").getMap("pay").put("transaction", new TypedMap<>());
                request.getMap("root").getMap("pay").getMap("transaction").put("@id", txnInfo.getID());
                if (authInfo.isStoreCard()) {
                    request.getMap("root").getMap("pay").getMap("transaction").put("@store-card", "true");
                } else {
                    request.getMap("root").getMap("pay").getMap("transaction").put("@store-card", Boolean.FALSE);
                }
                request.getMap("root").getMap("pay").getMap("transaction").put("card", new TypedMap<>());
                request.getMap("root").getMap("pay").getMap("transaction").getMap("card").put("@type-id", authInfo.getCard().getType().getID());
                request.getMap("root").getMap("pay").getMap("transaction").getMap("card").put("amount", new TypedMap<>());
                request.getMap("root").getMap("pay").getMap("transaction").getMap("card").getMap("amount").put("@country-id", txnInfo.getCountryID());
                // If the currency ID is set push it into the request
                if (txnInfo.getPrice().getCurrencyId() != 0)
                    request.getMap("root").getMap("pay").getMap("transaction").getMap("card").getMap("amount").put("@currency-id", txnInfo.getPrice().getCurrencyId());
                request.getMap("root").getMap("pay").getMap("transaction").getMap("card").getMap("amount").put("", txnInfo.getPrice().getAmount());
                // A card with payment methods sends the chosen method's issuing bank as the token
                // text. Otherwise a non-empty card token is sent, and with neither, no token
                // element is added.
                if (authInfo.getCard().getPaymentMethods() != null && authInfo.getPaymentMethod() != null) {
                    request.getMap("root").getMap("pay").getMap("transaction").getMap("card").put("token", new TypedMap<>());
                    request.getMap("root").getMap("pay").getMap("transaction").getMap("card").getMap("token").put("", authInfo.getPaymentMethod().getIssuingBank());
                } else if (authInfo.getCard().getToken() != null && !authInfo.getCard().getToken().equals("")) {
                    request.getMap("root").getMap("pay").getMap("transaction").getMap("card").put("token", new TypedMap<>());
                    request.getMap("root").getMap("pay").getMap("transaction").getMap("card").getMap("token").put("", authInfo.getCard().getToken());
                }
                // The first six digits of the card number are sent as
                // issuer-identification-number. The -1 placeholder has only two characters and is
                // skipped, while 4571234512345678 sends "457123".
                if(String.valueOf(authInfo.getCardNo()).length() >= 6)
                    request.getMap("root").getMap("pay").getMap("transaction").getMap("card").put("issuer-identification-number", String.valueOf(authInfo.getCardNo()).substring(0, 6));
                if(hmac != null)
                    request.getMap("root").getMap("pay").getMap("transaction").put("hmac", hmac);
                if (clientInfo != null)
                    request.getMap("root").getMap("pay").putAll(clientInfo.toMap());
                else
                    request.getMap("root").getMap("pay").putAll(buildClientInfo());

                // The billing address, saved by submitPayment or from a payment summary, is
                // attached to the transaction. Country and full name are always written; the other
                // parts only when non-null.
                if (billingAddress != null)
                {
                    TypedMap<String, Object> transaction = request.getMap("root").getMap("pay").getMap("transaction");
                    TypedMap<String, Object> address = new TypedMap<>();
                    address.put("billing-address", new TypedMap<>());
                    address.getMap("billing-address").put("@country-id", billingAddress.getCountry().getID());

                    address.getMap("billing-address").put("full-name", billingAddress.getFullname());

                    if (billingAddress.getStreet() != null)
                        address.getMap("billing-address").put("street", billingAddress.getStreet());
                    if (billingAddress.getCity() != null)
                        address.getMap("billing-address").put("city", billingAddress.getCity());
                    if (billingAddress.getPostalCode() != null)
                        address.getMap("billing-address").put("postal-code", billingAddress.getPostalCode());
                    if (billingAddress.getState() != null)
                        address.getMap("billing-address").put("state", billingAddress.getState());

                    transaction.putAll(address);
                }

                this.authInfo = authInfo;

                if (isLogEnabled(LogLevel.DEBUG)) {
                    Log.d("com.caltetia.sdk.mPoint", "Pay URL: /mpoint/pay");
                }

                // The server's answer on the pay path goes through processResponse to
                // handlePspInfo.
                sendRequest("/mpoint/pay", buildHeaders(), request, username, password);
            } else {
                // Second pass. The selected card is rebuilt with the incoming card's state, and
                // the PSP details from the first pass supply the form's field names.
                selectedCard = new mPointCardInfo(
                        card.getType(),
                        card.getName(),
                        card.getPSPID(),
                        store,
                        card.getPrefixes(),
                        card.getMinLength(),
                        card.getMaxLength(),
                        card.getCVCLength(),
                        card.getState()
                );

                // Without an explicit activity, the delegate itself is used as the Activity, so in
                // that case the delegate must be an Activity.
                if (selectedCard.getType() == mPointCardInfo.TYPES.MOBILEPAY) {
                    if (delegateActivity == null) {
                        new MobilePayHelper(this).startPayment((Activity) delegate);
                    } else {
                        new MobilePayHelper(this).startPayment(delegateActivity);
                    }
                } else {
                    // Post the card data directly to the PSP
                    TypedMap<String, Object> form = new TypedMap<>();
                    // Raw card fields are posted only for processors other than GATEWAY and only
                    // for cards without payment methods. The card number and expiry month are sent
                    // only when pspInfo names a field for them.
                    if (card.getProcessorType() != mPointCardInfo.PROCESSOR_TYPES.GATEWAY && card.getPaymentMethods() == null) {
                        if (pspInfo.getCardNumber() != null)
                            form.put(pspInfo.getCardNumber(), cardNumber);
                        String cvv = String.valueOf(cvc);
                        // Month and year are zero-padded to two digits; for example, month 7
                        // becomes "07". If the PSP wants four year digits, a year below 100 gets
                        // "20" prefixed.
                        String month = expMonth < 10 ? "0" + expMonth : String.valueOf(expMonth);
                        String year = expYear < 10 ? "0" + expYear : String.valueOf(expYear);
                        if (pspInfo.getExpiryYearDigits() == 4 && expYear < 100)
                            year = "20" + year;
                        if (pspInfo.getExpiryMonth() != null)
                            form.put(pspInfo.getExpiryMonth(), month);
                        // When the PSP uses one field for both month and year, that field gets the
                        // month followed by the year, overwriting the month put just above.
                        if (pspInfo.getExpiryMonth() != null && pspInfo.getExpiryYear() != null) {
                            if (pspInfo.getExpiryMonth().equalsIgnoreCase(pspInfo.getExpiryYear()))
                                form.put(pspInfo.getExpiryYear(), month + year);
                            else
                                form.put(pspInfo.getExpiryYear(), year);
                        }
                        // -1 means no CVC. A shorter CVC is zero-padded to a length of 3 or 4; for
                        // example, 7 becomes "007" and 45 becomes "0045". For any other CVC
                        // length, a short CVC adds no form value.
                        if (cvc != -1) {
                            if (cvv.length() < card.getCVCLength()) {
                                // Pad the cvc with leading zeros
                                switch (card.getCVCLength()) {
                                    case 3:
                                        if (cvc < 10)
                                            form.put(pspInfo.getCVC(), "00" + cvc);
                                        else if (cvc < 100)
                                            form.put(pspInfo.getCVC(), "0" + cvc);
                                        else
                                            form.put(pspInfo.getCVC(), cvc);
                                        break;
                                    case 4:
                                        if (cvc < 10)
                                            form.put(pspInfo.getCVC(), "000" + cvc);
                                        else if (cvc < 100)
                                            form.put(pspInfo.getCVC(), "00" + cvc);
                                        else if (cvc < 1000)
                                            form.put(pspInfo.getCVC(), "0" + cvc);
                                        else
                                            form.put(pspInfo.getCVC(), cvc);
                                        break;
                                }
                            } else {
                                form.put(pspInfo.getCVC(), cvc);
                            }
                        }
                        // When the PSP names a last-name field, the cardholder name goes there.
                        // field_value_1 then gets the value already under the month field,
                        // field_value_2 the unpadded expiry year, and the flat client parameters
                        // are added.
                        if (pspInfo.getLastName() != null && nameOnCard != null) {
                            form.put(pspInfo.getLastName(), nameOnCard);
                            form.put("field_value_1", form.get(pspInfo.getExpiryMonth()));
                            form.put("field_value_2", expYear);
                            form.putAll(buildRequestParams(clientInfo));
                        }
                        // Valid-from values between 1 and 9 are zero-padded; 0 or a negative value
                        // is sent as is, so 0 stays "0". The year is put under the named year
                        // field whenever a month field is named.
                        if (pspInfo.getValidFromMonthField() != null) {
                            String fromMonth = validFromMonth > 0 ? (validFromMonth < 10 ? "0" + validFromMonth : String.valueOf(validFromMonth)) : String.valueOf(validFromMonth);
                            form.put(pspInfo.getValidFromMonthField(), fromMonth);
                            String fromYear = validFromYear > 0 ? (validFromYear < 10 ? "0" + validFromYear : String.valueOf(validFromYear)) : String.valueOf(validFromYear);
                            form.put(pspInfo.getValidFromYearField(), fromYear);
                        }
                    }
                    if (nameOnCard != null && pspInfo.getCardHolderName() != null && pspInfo.getCardHolderName().length() > 0)
                        form.put(pspInfo.getCardHolderName(), nameOnCard);
                    // Card storing is requested from the PSP only if the client config allows
                    // storing, the user asked for it, and the PSP names a field for it.
                    if (clientConfig.getStoreCard() > 0 && store && pspInfo.getStoreCard() != null)
                        form.put(pspInfo.getStoreCard(), "true");
                    // Hidden fields are added after the card fields, so a hidden field with the
                    // same name replaces the value set above.
                    form.putAll(pspInfo.getHiddenFields());
                    if (hmac != null)
                        form.put("hmac", hmac);
                    if (pspInfo.getClientinfo() != null)
                        form.putAll(buildRequestParams(clientInfo));

                    // Headers start from buildHeaders but take their content type and host from
                    // the PSP details.
                    TypedMap<String, String> headers = buildHeaders();
                    headers.put("content-type", pspInfo.getContentType());
                    headers.put("host", pspInfo.getURL().getHost());

                    if (isLogEnabled(LogLevel.DEBUG)) {
                        Log.d("com.caltetia.sdk.mPoint", "Authorize URL: " + pspInfo.getURL().toString());
                    }

                    // The PSP's answer comes from a host other than baseUrl's, so processResponse
                    // handles it in its non-server branch.
                    postForm(pspInfo.getURL(), headers, form);
                }
            }
        } else {
            // A card that is not ENABLED is logged and reported to the delegate; nothing is sent.
            Log.e("com.caltetia.sdk.mPoint", "Provided instance of mPointCardInfo does not have state: ENABLED but rather state: " + card.getState().name());
            reportError(new SqlRuntimeException("Provided instance of \"mPointCardInfo\" does not have state: " + mPointCardInfo.STATES.ENABLED.name()
                    + " but rather state: "
                    + card.getState().name()), null, this);
        }
    }

    /**
     * Starts a payment method that needs more than a form post, chosen by the ordinal of the card
     * type, so reordering mPointCardInfo.TYPES changes which case runs. Each case runs its helper
     * on the UI thread of the given activity or on the main Looper. Depending on the case, it uses
     * pspInfo, txnInfo, authInfo or the parsed server response held by client. Unlisted ordinals
     * only log.
     */
    public final void startPaymentMethod(mPointCardInfo card, Activity context, HttpClient client){
        mPointPSPInfo psp;
        WebView webview;
        String urlString;
        // The cases are ordinals of mPointCardInfo.TYPES
        switch (card.getType().ordinal()) {
            // Exceptions while preparing the checkout task are logged as a WALLET message on the
            // current transaction instead of reaching the delegate.
            case 12: {
                VisaCheckoutTask visaCheckoutTask = new VisaCheckoutTask(this);
                mPointTxnInfo transaction = txnInfo;
                psp = pspInfo;
                try {
                    visaCheckoutTask.pspInfo = psp;
                    psp.getID();
                    visaCheckoutTask.transaction = transaction;
                    visaCheckoutTask.activity = context;
                    context.runOnUiThread(new CheckoutRunnable(visaCheckoutTask));
                } catch (Exception e) {
                    PaymentSession session = visaCheckoutTask.session;
                    session.txnMessages.logMessage(session.txnInfo.getID(), mPointTxnMessageInfo.STATES.WALLET, e.getMessage());
                }
                break;
            }
            // Resubmits the stored authInfo through payWithCard with no valid-from date, payment
            // method or client info; authInfo must be set.
            case 13:
                payWithCard(authInfo.getCard(), authInfo.getCardNo(), authInfo.getExpiryMonth(), authInfo.getExpiryYear(), authInfo.getCvc(), authInfo.getName(), authInfo.isStoreCard(), authInfo.getDelegate(), 0, 0, null, null);
                break;
            case 24:
                CustomTabsHelper customTabsHelper = new CustomTabsHelper(this, riskEnabled);
                customTabsHelper.openCustomTab(context, pspInfo.getURL());
                break;
            // A null activity is rejected first. If the app with the checked package is installed,
            // the PSP URI opens through a VIEW intent with a custom transition. Otherwise,
            // PostPaymentTask gets a web view from the WebPaymentCallback delegate, the first
            // additional URL whose @type-id is 1 (null when none), and the URL-encoded
            // SessionToken and Version hidden fields.
            case 25: {
                ReturnHandler mobilePayOnlineHelper = new ReturnHandler(this);
                psp = pspInfo;
                if (context == null) {
                    throw new IllegalArgumentException("Context may not be null.");
                }
                boolean installed = false;
                try {
                    context.getPackageManager().getApplicationInfo("dk.danskebank.mobilepay", 0);
                    installed = true;
                } catch (Exception e) {
                    // app is not installed
                }
                if (installed) {
                    Uri uri = Uri.parse(psp.getURI().toString());
                    context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    context.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    break;
                }
                PaymentSession session = mobilePayOnlineHelper.session;
                webview = ((WebPaymentCallback) session.delegate).createWebView(session);
                Iterator<Map.Entry<String, Object>> iterator = psp.getAdditionalUrl().entrySet().iterator();
                String additionalUrl = null;
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (((TypedMap<String, Object>) entry.getValue()).getInteger("@type-id").intValue() == 1) {
                        additionalUrl = ((TypedMap<String, Object>) entry.getValue()).getString("");
                        break;
                    }
                }
                String postData = null;
                try {
                    postData = "SessionToken=" + URLEncoder.encode(psp.getHiddenFields().get("SessionToken"), "utf-8")
                            + "&Version=" + URLEncoder.encode(psp.getHiddenFields().get("Version"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                new HashMap<>().put("SessionToken", psp.getHiddenFields().get("SessionToken"));
                context.runOnUiThread(new PostPaymentTask(mobilePayOnlineHelper, session, webview, psp, additionalUrl, postData));
                break;
            }
            // Ordinals 27 and 33 share the same launcher, which receives the activity and the HTTP
            // client with its response.
            case 27:
                new AlipayLauncher(this).startPayment(context, client);
                break;
            case 33:
                new AlipayLauncher(this).startPayment(context, client);
                break;
            // The page URL is the psp-info url text from the raw response held by client, plus
            // "?Token=" and the Token hidden field, appended without encoding.
            case 28: {
                SimpleHelper simpleHelper = new SimpleHelper(this);
                webview = ((WebPaymentCallback)delegate).createWebView(this);
                TypedMap<String, Object> payload = (TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) client.response.parsed).get("root")).get("psp-info");
                urlString = ((TypedMap<String, Object>) payload.get("url")).getString("") + "?Token=" + ((TypedMap<String, Object>) payload.get("hidden-fields")).getString("Token");

                WebLoader webLoader = new WebLoader(simpleHelper, this, webview, urlString);
                context.runOnUiThread(webLoader);
                break;
            }
            // Reads the psp-info url from the raw response held by client rather than from
            // pspInfo, and logs it at error level before loading.
            case 30: {
                WebPaymentHelper klarnaLoader = new WebPaymentHelper(this);
                klarnaLoader.paymentSession = this;
                klarnaLoader.callback = (WebPaymentCallback) delegate;
                klarnaLoader.webView = klarnaLoader.callback.createWebView(this);
                urlString = ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) client.response.parsed).get("root")).get("psp-info")).get("url")).getString("");
                Log.e("KLARNAURL", urlString);
                context.runOnUiThread(new KlarnaLoader(klarnaLoader, card, urlString));
                break;
            }
            // This helper is posted to the main Looper instead of through runOnUiThread.
            case 32: {
                WeChatPayment weChatPayment = new WeChatPayment(this);
                weChatPayment.activity = context;
                new Handler(Looper.getMainLooper()).post(new WeChatPayRunnable(weChatPayment, client, context));
                break;
            }
            // A missing mode reports a configuration error to the delegate. Mode "0" builds the
            // payments client with environment 1 and "1" with environment 3. Any other number
            // leaves paymentsClient unset while the launcher is still posted, and a non-numeric
            // mode throws NumberFormatException.
            case 34: {
                GooglePayRequest googlePayRequest = new GooglePayRequest(this);

                psp = pspInfo;
                psp.getID();
                if (psp.getMode() != null) {
                    int mode = Integer.parseInt(psp.getMode());
                    if (mode == 0) {
                        // production environment
                        googlePayRequest.paymentsClient = Wallet.getPaymentsClient(context, new Wallet.WalletOptions.Builder().setEnvironment(1).build());
                    } else if (mode == 1) {
                        // test environment
                        googlePayRequest.paymentsClient = Wallet.getPaymentsClient(context, new Wallet.WalletOptions.Builder().setEnvironment(3).build());
                    }
                    GooglePayLauncher googlePayLauncher = new GooglePayLauncher(googlePayRequest, context);
                    new Handler(Looper.getMainLooper()).post(googlePayLauncher);
                    break;
                }
                googlePayRequest.session.delegate.onError(new SqlRuntimeException("Configuration missing"), client, googlePayRequest.session);
                break;
            }
            // These ordinals share one flow: the WebPaymentCallback delegate creates a web view,
            // and WebFormSubmitter submits to the pspInfo URL on the UI thread.
            case 26:
            case 31:
            case 37:
            case 38:
            case 40:
            case 41: {
                DefaultPaymentFlow defaultPayment = new DefaultPaymentFlow(this);
                psp = pspInfo;
                webview = ((WebPaymentCallback)delegate).createWebView(this);
                urlString = psp.getURL().toString();

                WebFormSubmitter webFormSubmitter = new WebFormSubmitter(defaultPayment, this, webview, psp, urlString);
                context.runOnUiThread(webFormSubmitter);
                break;
            }
            default:
                Log.d("com.caltetia.sdk.mPoint", "Payment Method: " + card.getType() + " doesn't require additional initialization");
                break;
        }
    }

    /**
     * Called by HttpClient on failure. A CacheException is retried. An ErrorHandler delegate
     * chooses the delay, and a negative delay means give up. For other delegates, a retry with
     * delay 10 is scheduled while retryCount is below maxRetries. All other exceptions go straight
     * to reportError, on the UI thread when the delegate is an Activity.
     */
    @Override
    public void handleError(final Exception ex, final HttpClient client) {

        if (ex instanceof CacheException) {
            if (delegate instanceof ErrorHandler) {
                int retryInterval = ((ErrorHandler) delegate).handleError(ex, client);
                if (retryInterval < 0) {
                    reportError(ex, client, this);
                } else {
                    new RetryTask(client, retryInterval).execute("");
                }
            } else if (client.retryCount < client.maxRetries && !(delegate instanceof ErrorHandler)) {
                new RetryTask(client, 10).execute("");
            } else {
                reportError(ex, client, this);
            }
        } else {
            if (delegate instanceof Activity)
                ((Activity) delegate).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportError(ex, client, PaymentSession.this);
                    }
                });
            else {
                reportError(ex, client, this);
            }
        }
    }

    /**
     * Starts a new transaction. State from a previous one is cleared first so that the card-list
     * response builds on a clean session: PSP, cards, 3D Secure, config, stored cards,
     * transaction, token and vault data. hmac and client info are taken from the payment info,
     * whose country must be non-null. The answer is handled by handleCardList.
     */
    public final void sendInitializePayment(final int txnTypeId, mPointInitializePaymentInfo paymentInfo)
    {
        this.pspInfo = null;
        this.selectedCard = null;
        this.cards = null;
        this.secure3dInfo = null;
        this.clientConfig = null;
        this.storedCards = null;
        this.txnInfo = null;
        this.authToken = null;

        flag = false;
        hmac = paymentInfo.getHMAC();
        clientInfo = paymentInfo.getClientinfo();
        vaultCardNo = 0;
        vaultExpiryMonth = 0;
        vaultExpiryYear = 0;

        final TypedMap<String, Object> request = new TypedMap<>();
        request.put("root", new TypedMap<>());
        request.getMap("root").put("initialize-payment", new TypedMap<>());
        request.getMap("root").getMap("initialize-payment").put("@client-id", clientId);
        if (accountId > 0)
            request.getMap("root").getMap("initialize-payment").put("@account", accountId);
        request.getMap("root").getMap("initialize-payment").put("transaction", new TypedMap<>());
        request.getMap("root").getMap("initialize-payment").getMap("transaction").put("@type-id", txnTypeId);
        if (paymentInfo.getOrderNo() != null)
            request.getMap("root").getMap("initialize-payment").getMap("transaction").put("@order-no", paymentInfo.getOrderNo());
        if (paymentInfo.getProductType() > 0)
            request.getMap("root").getMap("initialize-payment").getMap("transaction").put("@product-type", paymentInfo.getProductType());

        request.getMap("root").getMap("initialize-payment").getMap("transaction").put("amount", new TypedMap<>());
        request.getMap("root").getMap("initialize-payment").getMap("transaction").getMap("amount").put("@country-id", paymentInfo.getCountry().getID());
        request.getMap("root").getMap("initialize-payment").getMap("transaction").getMap("amount").put("", paymentInfo.getAmount());

        // The currency is sent only when non-zero, points only when positive, and the reward as an
        // element with @type-id 1 only when positive.
        if (paymentInfo.getCurrencyId() != 0)
            request.getMap("root").getMap("initialize-payment").getMap("transaction").getMap("amount").put("@currency-id", paymentInfo.getCurrencyId());

        if (paymentInfo.getOrder() != null)
            request.getMap("root").getMap("initialize-payment").getMap("transaction").putAll(paymentInfo.getOrder().toMap());

        if (paymentInfo.getPoints() > 0)
            request.getMap("root").getMap("initialize-payment").getMap("transaction").put("points", paymentInfo.getPoints());

        if (paymentInfo.getReward() > 0) {
            request.getMap("root").getMap("initialize-payment").getMap("transaction").put("reward", new TypedMap<>());
            request.getMap("root").getMap("initialize-payment").getMap("transaction").getMap("reward").put("@type-id", 1);
            request.getMap("root").getMap("initialize-payment").getMap("transaction").getMap("reward").put("", paymentInfo.getReward());
        }


        // callback-url is sent as the URL's string form when the session has one.
        if (callbackUrl != null)
            request.getMap("root").getMap("initialize-payment").getMap("transaction").put("callback-url", ""+callbackUrl);

        if (paymentInfo.getHMAC() != null)
            request.getMap("root").getMap("initialize-payment").getMap("transaction").put("hmac", paymentInfo.getHMAC());

        // auth-token sits on the initialize-payment element beside the transaction, not inside it.
        if (paymentInfo.getAuthToken() != null)
            request.getMap("root").getMap("initialize-payment").put("auth-token", paymentInfo.getAuthToken());

        // Without explicit client info, client-info is built from the payment info itself, because
        // txnInfo was just cleared. The country is the operator ID divided by 100, and no customer
        // reference is sent.
        if (paymentInfo.getClientinfo() == null)
            request.getMap("root").getMap("initialize-payment").putAll(buildClientInfoParams(paymentInfo.getLanguage(), paymentInfo.getOperator()/100, paymentInfo.getOperator(), paymentInfo.getMobile(), paymentInfo.getEmail(), null, ClientInfo.getIPAddress()));
        else
            request.getMap("root").getMap("initialize-payment").putAll(paymentInfo.getClientinfo().toMap());

        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("com.caltetia.sdk.mPoint", "Initialize URL: /mpoint/initialize-payment");
        }

        sendRequest("/mpoint/initialize-payment", buildHeaders(), request, username, password);
    }

    /**
     * Handles an HTML challenge page from a non-server host. For two specific PSP hosts, the
     * page's hidden inputs are posted straight back to the given URL; for the first host, fixed
     * PaRes and CVCRes values are added. For any other host, the page goes to /mpoint/3dsecure
     * with the client URL and response message, and processResponse passes the answer to
     * processChallenge.
     */
    public final void send3dsChallenge(URL url, String content, HttpClient client)
    {
        if (url.getHost().contains("worldpay.com")) {

            TypedMap<String, String> headers = buildHeaders();
            headers.put("host", url.getHost());
            headers.put("content-type", "application/x-www-form-urlencoded");

            TypedMap<String, Object> form = Helpers.parseHiddenInputs(content);
            form.put("PaRes", "AUTHORISED");
            form.put("CVCRes", "555");

            if (isLogEnabled(LogLevel.DEBUG)) {
                Log.d("com.caltetia.sdk.mPoint", "3D Secure Challenge Body: " + form);
                Log.d("com.caltetia.sdk.mPoint", "3D Secure Challenge URL: /mpoint/3dsecure");
            }
            sendHttpRequest(url, headers, form, null, null);
        } else if (url.getHost().contains("streamline-esolutions.com")) {

            TypedMap<String, String> headers = buildHeaders();
            headers.put("content-type", "application/x-www-form-urlencoded");
            headers.put("host", url.getHost());

            TypedMap<String, Object> form = Helpers.parseHiddenInputs(content);

            if (isLogEnabled(LogLevel.DEBUG)) {
                Log.d("com.caltetia.sdk.mPoint", "3D Secure Challenge Body: " + form);
                Log.d("com.caltetia.sdk.mPoint", "3D Secure Challenge URL: /mpoint/3dsecure");
            }
            sendHttpRequest(url, headers, form, null, null);
        } else {
            // The 3D Secure info is recorded from the response URL and headers. From here on,
            // submitPayment refuses new payments.
            secure3dInfo = new mPoint3DSecureInfo(selectedCard, client.response.url, client.headers);

            TypedMap<String, Object> request = new TypedMap<>();
            request.put("root", new TypedMap<>());
            request.getMap("root").put("request-3dsecure", new TypedMap<>());
            request.getMap("root").getMap("request-3dsecure").put("@client-id", clientId);
            if (accountId > 0)
                request.getMap("root").getMap("request-3dsecure").put("@account", accountId);
            request.getMap("root").getMap("request-3dsecure").put("transaction", new TypedMap<>());
            request.getMap("root").getMap("request-3dsecure").getMap("transaction").put("@id", txnInfo.getID());
            request.getMap("root").getMap("request-3dsecure").getMap("transaction").put("", txnInfo.getOrderNo());
            request.getMap("root").getMap("request-3dsecure").put("challenge", new TypedMap<>());
            request.getMap("root").getMap("request-3dsecure").getMap("challenge").put("@url", client.url);
            request.getMap("root").getMap("request-3dsecure").getMap("challenge").put("@content-type", client.responseMessage);
            request.getMap("root").getMap("request-3dsecure").getMap("challenge").put("", content);
            request.getMap("root").getMap("request-3dsecure").putAll(buildClientInfo());

            if (isLogEnabled(LogLevel.DEBUG)) {
                Log.d("com.caltetia.sdk.mPoint", "3D Secure Challenge Body: " + request);
                Log.d("com.caltetia.sdk.mPoint", "3D Secure Challenge URL: /mpoint/3dsecure");
            }
            sendRequest("/mpoint/3dsecure", buildHeaders(), request, username, password);
        }
    }


    /**
     * Turns a status response into state changes and delegate callbacks. It reads the code from
     * one of three response shapes, then captures the auth token and transaction properties. It
     * branches on the code: stored-card success (2009, or 2000/2001 for a stored card), plain
     * success (2000/2001), challenge (2005), processing (2007), or anything else. txnInfo and
     * selectedCard must be set.
     */
    public final void handleStatusResponse(TypedMap<String, Object> response, final HttpClient client)
    {
        int statusCode;
        final TypedMap<String, Object> properties = new TypedMap<>();

        if (((TypedMap<String, Object>) response.get("root")) != null && ((TypedMap<String, Object>) response.get("root")).get("status") instanceof TypedMap) { // Standard
            // Non-digit characters are stripped before parsing, so a code such as "E2000" reads as
            // 2000.
            statusCode = Integer.parseInt(((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("status")).getString("@code").replaceAll("[\\D]", ""));
        } else if (((TypedMap<String, Object>) response.get("payment")) != null && ((TypedMap<String, Object>) response.get("payment")).get("statuses") instanceof TypedMap) { // PayPal
            String payPalCode = ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("payment")).get("statuses")).get("status")).getString("@code");

            // Map the PayPal status code onto an mPoint status code
            switch ((int) Math.round(Double.parseDouble(payPalCode) * 10000.0)) {
                case 2000000:
                    statusCode = 2007;
                    break;
                case 2010000:
                    statusCode = 2000;
                    break;
                case 4001000:
                case 5001116:
                case 5001159:
                case 5002436:
                case 5002500:
                    statusCode = 1005;
                    break;
                case 4001014:
                case 4001015:
                    statusCode = 1011;
                    break;
                case 4001100:
                    statusCode = 2019;
                    break;
                case 4001203:
                    statusCode = 1013;
                    break;
                case 4001204:
                    statusCode = 1012;
                    break;
                case 5001053:
                case 5001056:
                    statusCode = 2010;
                    break;
                case 5001059:
                    statusCode = 1009;
                    break;
                case 5001062:
                case 5001064:
                case 5001162:
                    statusCode = 1003;
                    break;
                case 5001108:
                case 5002391:
                case 5002392:
                case 5002416:
                case 5002494:
                case 5002495:
                case 5002496:
                    statusCode = 2002;
                    break;
                default:
                    switch (Integer.parseInt(payPalCode.split("\\.")[0])) {
                        case 500:
                        case 400:
                            statusCode = 99;
                            break;
                        case 200:
                            statusCode = 2007;
                            break;
                        case 201:
                            statusCode = 2000;
                            break;
                        default:
                            statusCode = 2000000;
                            break;
                    }
            }
        } else {
            // Otherwise root.status must be a list, and the @code of its first entry is used.
            statusCode = ((TypedMap<String, Object>) ((ArrayList<?>) ((TypedMap<String, Object>) response.get("root")).get("status")).get(0)).getInteger("@code");
        }

        // The first token seen is kept, and later ones are ignored until sendInitializePayment
        // resets authToken.
        if (authToken == null && response.get("root") != null && ((TypedMap<String, Object>) response.get("root")).containsKey("token")) {
            authToken = ((TypedMap<String, Object>) response.get("root")).getString("token");
        }

        try {
            // Named properties are collected into a map keyed by @name, with the element text as
            // value, and handed to txnInfo. Entries without a name are skipped. Any failure in
            // this block is printed and ignored, so status handling continues.
            if (((TypedMap<String, Object>) response.get("root")).containsKey("properties") &&
                    ((TypedMap<String, Object>) response.get("root")).get("properties") != null &&
                    ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("properties")).get("property") instanceof ArrayList) {
                ArrayList<TypedMap<String, Object>> list = (ArrayList<TypedMap<String, Object>>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("properties")).get("property");

                if (list != null && list.size() > 0) {
                    for (TypedMap<String, Object> itm : list) {
                        if(itm.containsKey("@name") && itm.getString("@name") != null) {
                            properties.put(itm.getString("@name"), itm.get(""));
                        }
                    }
                    if(txnInfo != null)
                        txnInfo.setProperties(properties);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both the authorization and the stored card are logged before the account totals are
        // updated.
        if ((selectedCard.storeCard() && (statusCode == 2000 || statusCode == 2001)) || statusCode == 2009) {
            txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_AUTHORIZED, "Code: " + statusCode + " for method: " + txnInfo.getType());
            txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_CARD_STORED, "Customer Account ID: " + txnInfo.getEndUserAccountID());

            // Account totals follow the transaction type. Type 40 adds the reward to the points,
            // creating a zero-balance account with ID -1 when none is known. Type 100 adds the
            // price to the balance; for example, balance 500 plus price 200 gives 700. Type 102
            // adds the transaction points to the points. Types 100 and 102 need accountInfo to be
            // set.
            switch (txnInfo.getType()) {
                case 40:
                    if (txnInfo.getReward() != null && txnInfo.getReward().getAmount() > 0) {
                        if (accountInfo == null) {
                            PriceInfo balance = new PriceInfo(
                                    txnInfo.getPrice().getCountryID(),
                                    0,
                                    txnInfo.getPrice().getFormat(),
                                    txnInfo.getPrice().getSymbol(),
                                    txnInfo.getPrice().getCurrency()
                            );
                            accountInfo = new mPointAccountInfo(-1, balance, txnInfo.getReward());
                        } else {
                            accountInfo = new mPointAccountInfo(accountInfo.getID(), accountInfo.getBalance(), new PriceInfo(accountInfo.getPoints().getCountryID(), accountInfo.getPoints().getAmount() + txnInfo.getReward().getAmount(), accountInfo.getPoints().getFormat(), accountInfo.getPoints().getSymbol(), accountInfo.getPoints().getCurrency()));
                        }

                        txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_REWARD_EARNED, "Customer Account ID: " + accountInfo.getID());
                    }
                    break;
                case 100:
                    accountInfo = new mPointAccountInfo(
                            accountInfo.getID(),
                            new PriceInfo(accountInfo.getBalance().getCountryID(), accountInfo.getBalance().getAmount() + txnInfo.getPrice().getAmount(), accountInfo.getBalance().getFormat(), accountInfo.getBalance().getSymbol(), accountInfo.getBalance().getCurrency()),
                            accountInfo.getPoints()
                    );
                    break;
                case 102:
                    accountInfo = new mPointAccountInfo(accountInfo.getID(), accountInfo.getBalance(), new PriceInfo(accountInfo.getPoints().getCountryID(), accountInfo.getPoints().getAmount() + txnInfo.getPoints().getAmount(), accountInfo.getPoints().getFormat(), accountInfo.getPoints().getSymbol(), accountInfo.getPoints().getCurrency()));
                    break;
            }
            // flag is only true after authorizePayment, so an authorization from that call is
            // confirmed with onTransaction. Otherwise, a customer with an account gets
            // onCardUpdate and one without gets onCard; both need a PointCardCallback delegate.
            if ((statusCode == 2000 || statusCode == 2001) && flag){
                txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_PAYMENT_CONFIRMATION);
                delegate.onTransaction(txnInfo, statusCode, this);
            } else if (txnInfo.getEndUserAccountID() > 0) {
                if(delegate instanceof PointCardCallback) {
                    txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_SAVE_CARD);
                    ((PointCardCallback) delegate).onCardUpdate(selectedCard, this);
                } else {
                    Log.e("com.caltetia.sdk.mPoint", "Delegate must implement \"displaySaveCard\" defined by protocol \"mPointWalletDelegate\"");
                }
            } else {
                if(delegate instanceof PointCardCallback) {
                    txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_CREATE_ACCOUNT);
                    ((PointCardCallback) delegate).onCard(selectedCard, this);

                } else {
                    Log.e("com.caltetia.sdk.mPoint", "Delegate must implement \"displayCreateAccount\" defined by protocol \"mPointWalletDelegate\"");
                }
            }

        } else if (statusCode == 2000 || statusCode == 2001) {
            txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_AUTHORIZED, "Code: " + statusCode + " for method: " + txnInfo.getType());
            // The same account updates as above, except that type 40 adds the reward only when an
            // account is already known.
            switch (txnInfo.getType()) {
                case 40:
                    if (accountInfo != null && txnInfo.getReward() != null && txnInfo.getReward().getAmount() > 0) {
                        accountInfo = new mPointAccountInfo(accountInfo.getID(), accountInfo.getBalance(), new PriceInfo(accountInfo.getPoints().getCountryID(), accountInfo.getPoints().getAmount() + txnInfo.getReward().getAmount(), accountInfo.getPoints().getFormat(), accountInfo.getPoints().getSymbol(), accountInfo.getPoints().getCurrency()));
                        txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_REWARD_EARNED, "Customer Account ID: " + accountInfo.getID());
                    }
                    break;
                case 100:
                    accountInfo = new mPointAccountInfo(
                            accountInfo.getID(),
                            new PriceInfo(accountInfo.getBalance().getCountryID(), accountInfo.getBalance().getAmount() + txnInfo.getPrice().getAmount(), accountInfo.getBalance().getFormat(), accountInfo.getBalance().getSymbol(), accountInfo.getBalance().getCurrency()),
                            accountInfo.getPoints()
                    );
                    break;
                case 102:
                    accountInfo = new mPointAccountInfo(accountInfo.getID(), accountInfo.getBalance(), new PriceInfo(accountInfo.getPoints().getCountryID(), accountInfo.getPoints().getAmount() + txnInfo.getPoints().getAmount(), accountInfo.getPoints().getFormat(), accountInfo.getPoints().getSymbol(), accountInfo.getPoints().getCurrency()));
                    break;
            }

            // A plain authorization always ends with onTransaction, regardless of flag.
            txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_PAYMENT_CONFIRMATION);
            delegate.onTransaction(txnInfo, statusCode, this);
        } else if (statusCode == 2005) { // 3D Secure Challenge
            // A structured challenge is passed to processChallenge. When parsed-challenge is plain
            // text, the casts fail with ClassCastException and the raw text is shown instead.
            try {
                txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_CHALLENGED, ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("parsed-challenge")).get("action")).get("url")).getString(""));
                secure3dInfo = new ThreeDSecureProcessHelper(this).processChallenge(response, client);
            } catch (ClassCastException ex) {
                txnMessages.logMessage(txnInfo.getID(),
                        mPointTxnMessageInfo.STATES.PAYMENT_CHALLENGED,
                        ((TypedMap<String, Object>) response
                                .get("root"))
                                .getString("parsed-challenge")
                );
                new ThreeDSecureProcessHelper(this).displayRawChallenge(
                        ((TypedMap<String, Object>) response
                                .get("root"))
                                .getString("parsed-challenge")
                );
            }
        } else if (statusCode == 2007) { // Payment processing
            txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_PROCESSING, ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("url")).getString(""));
            // The thread that handles the response sleeps for @timeout seconds, or 90 when the
            // attribute is absent; for example, @timeout 5 waits 5000 ms. It then requests the url
            // element's URL with default headers and no credentials. An interrupt is reported to
            // the delegate.
            long timeout = 90;

            try {
                if (((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("url")).containsKey("@timeout"))
                    timeout = ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("url")).getLong("@timeout").longValue();

                Thread.sleep(timeout * 1000);
                URL url = new URL(((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("url")).getString(""));
                sendHttpRequest(url, null, null, null, null);
            } catch (InterruptedException ex) {
                reportError(ex, client, this);
            } catch (MalformedURLException ex) {
                // a malformed polling url is ignored
            }
        } else {
            // root.status becomes the status list, wrapped in a one-entry list when it is a single
            // map. For the payment shape, the list stays empty. Code 2002 is logged as cancelled
            // and any other code as declined before onHistory.
            ArrayList<TypedMap<String, Object>> statusList;

            if (((TypedMap<String, Object>) response.get("root")) != null && ((TypedMap<String, Object>) response.get("root")).get("status") instanceof ArrayList) {
                statusList = (ArrayList<TypedMap<String, Object>>) ((TypedMap<String, Object>) response.get("root")).get("status");
            } else {
                statusList = new ArrayList<>();
                if (((TypedMap<String, Object>) response.get("root")) != null) {
                    statusList.add((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("status"));
                } else if (((TypedMap<String, Object>) response.get("payment")) != null) {
                    ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("payment")).get("statuses")).get("status")).getString("@description");
                }
            }

            txnMessages.logMessage(txnInfo.getID(), statusCode == 2002 ? mPointTxnMessageInfo.STATES.PAYMENT_CANCELLED : mPointTxnMessageInfo.STATES.PAYMENT_DECLINED, statusList.toString());
            delegate.onHistory(statusList, client, this);
        }
    }

    /**
     * Rebases a form action from the server's HTML onto baseUrl. baseUrl's full string is followed
     * by the action's path, query and fragment, so a base ending in /api with action path /x gives
     * …/api/x. pspInfo must be set; it is replaced by a copy whose URI is the new URL. A malformed
     * result is rethrown as SqlStateException.
     */
    public final void redirectToPsp(URL url, String html)
            throws URISyntaxException
    {
        try
        {
            StringBuilder builder = new StringBuilder(baseUrl + "" + url.getPath());
            if (url.getQuery() != null)
                builder.append("?" + url.getQuery());
            if (url.getRef() != null)
                builder.append("#" + url.getRef());
            url = new URL(builder.toString());
            pspInfo = new mPointPSPInfo(
                    pspInfo.getID(),
                    pspInfo.getMerchantAccount(),
                    url.toURI(),
                    pspInfo.getMethod(),
                    pspInfo.getContentType(),
                    pspInfo.getURLTypeId(),
                    pspInfo.getAdditionalUrl(),
                    pspInfo.getCardNumber(),
                    pspInfo.getExpiryMonth(),
                    pspInfo.getExpiryYear(),
                    pspInfo.getExpiryYearDigits(),
                    pspInfo.getCVC(),
                    pspInfo.getCardHolderName(),
                    pspInfo.getHiddenFields(),
                    pspInfo.getCookies(),
                    pspInfo.getStoreCard(),
                    pspInfo.getMessage(),
                    pspInfo.getAcceptURL(),
                    pspInfo.getCancelURL(),
                    pspInfo.getDeclineURL(),
                    pspInfo.getClientinfo(),
                    pspInfo.getLastName(),
                    pspInfo.getMode(),
                    pspInfo.getExternalProfileID());

            TypedMap<String, String> headers = buildHeaders();
            headers.put("content-type", "application/x-www-form-urlencoded");
            headers.put("host", url.getHost());

            // The page's hidden inputs become the form body, posted with the session credentials.
            TypedMap<String, Object> form = Helpers.parseHiddenInputs(html);

            sendHttpRequest(url, headers, form, username, password);
        } catch (MalformedURLException ex) {
            throw new SqlStateException(ex);
        }
    }

    /**
     * Collects the addresses under root.address, which may be one map or a list, normalised by
     * Helpers.toJsonObjectList. A response without a root map gives an empty list. The phone
     * number is read back from the original find-address request body held by client.
     */
    public final void handleFoundAddresses(Object response, HttpClient client) {
        ArrayList<mPointAddressInfo> addresses = new ArrayList<>();

        TypedMap<String, Object> responseObj = (TypedMap<String, Object>) response;
        if (responseObj.get("root") instanceof TypedMap) {

            ArrayList<TypedMap<String, Object>> address = Helpers.toJsonObjectList(((TypedMap<String, Object>) responseObj.get("root")).get("address"));

            if (isLogEnabled(LogLevel.DEBUG))
                Log.d("com.caltetia.sdk.mPoint", "mPointAddressInfo: " + address);

            for (int i = 0; i < address.size(); i++) {
                addresses.add(mPointAddressInfo.produceInfo(address.get(i)));
            }
        }

        if(delegate instanceof PointAccountCallback) {
            long phoneNumber = ((TypedMap<String, Object>) ((TypedMap<String, Object>) client.body.get("root")).get("find-address")).getLong("phone-number");
            ((PointAccountCallback) delegate).onAddresses(addresses, phoneNumber, this);
        } else {
            Log.e("com.caltetia.sdk.mPoint", "Delegate must implement \"handleFoundAddresses\" defined by protocol \"mPointScehemOwnerDelegate\"");
        }

    }

    /**
     * Builds the user from root.account and passes it to a PointAccountCallback delegate; other
     * delegates only cause a log entry.
     */
    public final void handleAccountInfo(Object response) {
        if(delegate instanceof PointAccountCallback) {
            mPointUserInfo userInfo = mPointUserInfo.produceInfo((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) response).get("root")).get("account"));

            ((PointAccountCallback) delegate).onUser(userInfo, this);
        } else {
            Log.e("com.caltetia.sdk.mPoint", "Delegate must implement \"handleFoundAccountInfo\" defined by protocol \"mPointScehemOwnerDelegate\"");
        }
    }

    public final void handleTransactionHistory(Object response) {
        if(delegate instanceof PointAccountCallback) {
            ArrayList<mPointTxnHistoryInfo> transactionHistory = new ArrayList<>();
            ArrayList<mPointTxnHistoryInfo> refunds = new ArrayList<>();
            ArrayList<mPointPurchaseInfo> purchases = new ArrayList<>();
            ArrayList<mPointTransferInfo> transfers = new ArrayList<>();

            TypedMap<String, Object> txnHistoryObj = ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) response).get("root")).get("history"));
            if (txnHistoryObj != null) {
                ArrayList<TypedMap<String, Object>> history = new ArrayList<>();
                if (txnHistoryObj.containsKey("transaction")) {
                    history = Helpers.toJsonObjectList(txnHistoryObj.get("transaction"));

                    if (isLogEnabled(LogLevel.DEBUG)) {
                        Log.d("com.caltetia.sdk.mPoint", "mPointTxnHistoryInfo / mPointPurchaseInfo/mPointTransferInfo: " + history);
                    }

                    for (TypedMap<String, Object> historyItem : history) {
                        switch (historyItem.getInteger("@type-id")) {
                            case 1000:
                                transactionHistory.add(mPointTxnHistoryInfo.produceInfo(historyItem));
                                break;
                            case 1004:
                                transactionHistory.add(mPointTxnHistoryInfo.produceInfo(historyItem));
                                break;
                            case 1001:
                                purchases.add(mPointPurchaseInfo.produceInfo(historyItem));
                                break;
                            case 1005:
                                purchases.add(mPointPurchaseInfo.produceInfo(historyItem));
                                break;
                            case 1009:
                                purchases.add(mPointPurchaseInfo.produceInfo(historyItem));
                                break;
                            case 1002:
                                transfers.add(mPointTransferInfo.produceInfo(historyItem));
                                break;
                            case 1007:
                                refunds.add(mPointTxnHistoryInfo.produceInfo(historyItem));
                                break;
                            default:
                                Log.e("com.caltetia.sdk.mPoint", "ERROR - Unsupported transaction type: " + historyItem.get("@type-id"));
                                break;
                        }
                    }
                }
            }

            ((PointAccountCallback) delegate).onAccountHistory(transactionHistory, refunds, purchases, transfers, this);
        } else {
            Log.e("com.caltetia.sdk.mPoint", "Delegate must implement \"handleTransactionHistory\" defined by protocol \"mPointScehemOwnerDelegate\"");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url){
        // Only the payment server's own pages get the bridge that reads their status markup; any
        // other page has it taken away.
        String host = Uri.parse(url).getHost();
        // Hosts match when equal, or when equal after '-' is replaced by '.' on both sides, so
        // "pay-api.host" matches "pay.api.host". A URL without a host never matches.
        if (host == null || !(host.equals(baseUrl.getHost()) || host.replace("-", ".").equals(baseUrl.getHost().replace("-", ".")))) {
            view.removeJavascriptInterface("HTMLOUT");
            return;
        }
        view.addJavascriptInterface(new JsBridge(this, view.getUrl()), "HTMLOUT");
        // The bridge receives the page's inner HTML wrapped in a head element, which
        // JsBridge.showHTML parses and unwraps.
        view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    /**
     * Reports a transaction status and mirrors its states into the local transaction log when the
     * log has a database. An unknown transaction is logged with language "gb" plus every state
     * other than UNKNOWN. A known one only gets the states it does not have yet, so repeated
     * status calls add no duplicate states.
     */
    public final void handleTxnStatus(Object response)
    {
        if(delegate instanceof PointAccountCallback) {
            mPointTxnStatusInfo txnInfo = mPointTxnStatusInfo.produceInfo((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) response).get("root")).get("transaction"));
            if (txnMessages.database != null) {
                mPointTxnStatusInfo storedTxn = mPointTxnStatusInfo.produceInfo(txnInfo.getmPointID(), txnMessages.database);

                if (storedTxn == null) {
                    txnMessages.logTransaction(txnInfo.getmPointID(), txnInfo.getTypeID(), txnInfo.getOrderNumber(), txnInfo.getAmount().getCountryID(), txnInfo.getAmount().getAmount(), "gb");
                    for (int i = 0; i < txnInfo.getMessages().size(); i++) {
                        if (txnInfo.getMessages().valueAt(i).getState() != mPointTxnMessageInfo.STATES.UNKNOWN) {
                            txnMessages.logState(txnInfo.getmPointID(), txnInfo.getMessages().valueAt(i).getState());
                        }
                    }
                } else {
                    for (int i = 0; i < txnInfo.getMessages().size(); i++) {
                        if (txnInfo.getMessages().valueAt(i).getState() != mPointTxnMessageInfo.STATES.UNKNOWN) {
                            boolean alreadyStored = false;
                            for (int k = 0; k < storedTxn.getMessages().size(); k++) {
                                if (txnInfo.getMessages().valueAt(i).getState() == storedTxn.getMessages().valueAt(k).getState()) {
                                    // Setting k to the size ends the search at the first stored
                                    // match.
                                    k = storedTxn.getMessages().size();
                                    alreadyStored = true;
                                }
                            }
                            if (!alreadyStored) {
                                txnMessages.logState(txnInfo.getmPointID(), txnInfo.getMessages().valueAt(i).getState());
                            }
                        }
                    }
                }
            }

            ((PointAccountCallback) delegate).onTxnStatus(txnInfo, this);
        } else {
            Log.e("com.caltetia.sdk.mPoint", "Delegate must implement \"handleTxnStatus\" defined by protocol \"mPointScehemOwnerDelegate\"");
        }
    }


    /**
     * Single callback for every HTTP response. Responses from baseUrl's host are dispatched by
     * path when the status is 200, and by a smaller set of rules otherwise. Responses from any
     * other host come from PSPs or issuers and are parsed as status XML, PSP info or HTML pages.
     * The outer catch reports every exception to the delegate, including those from missing state
     * or unexpected shapes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void processResponse(Object response, final HttpClient client)
    {
        try {

            ArrayList<String> cookiesMPoint;
            // Each response's getUrl() value is appended to the list for the request host, and the
            // list is created on first use. sendHttpRequest later sends these values as cookies to
            // that host.
            if (client.getResponse().getUrl() != null) {
                if(cookies.containsKey(client.getUrl().getHost())) {
                    cookiesMPoint = cookies.get(client.getUrl().getHost());
                    cookiesMPoint.add(client.getResponse().getUrl());
                } else {
                    cookiesMPoint = new ArrayList<>();
                    cookiesMPoint.add(client.getResponse().getUrl());
                }
                cookies.put(client.getUrl().getHost(), cookiesMPoint);
            }
            // Paths are matched by suffix, so baseUrl may carry a path prefix.
            if (client.getUrl().getHost().equals(baseUrl.getHost()) || client.getUrl().getHost().replace("-", ".").equals(baseUrl.getHost().replace("-", "."))) {
                if (client.getStatusCode() == 200) {
                    if (client.getUrl().getPath().endsWith("/mpoint/initialize-payment") || client.getUrl().getPath().endsWith("/mpoint/payment-method-inquiry")) {
                        handleCardList(response, client);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/pay")) {
                        handlePspInfo(response, client);

                    } else if (client.getUrl().getPath().endsWith("/mpoint/save-account") || client.getUrl().getPath().endsWith("/mpoint/save-card")) {
                        // After a save, the card just paid with is added to storedCards with ID
                        // -1. It is flagged as the first card when the list was empty, and its
                        // number is masked to the first six and last four digits, so
                        // 4571234512345678 shows as 457123******5678. Without a number (-1), the
                        // mask is empty. storedCards must be non-null.
                        if(authInfo != null){
                            boolean needAccountInfo = storedCards.size() == 0;

                            String endpoint = "save-account";
                            if(client.getUrl().getPath().endsWith("/mpoint/save-card"))
                                endpoint = "save-card";

                            String cardNumber = "";
                            String cardNoText = String.valueOf(authInfo.getCardNo());
                            storedCards.add(new mPointStoredCardInfo(
                                    -1,
                                    authInfo.getCard().getPSPID(),
                                    needAccountInfo, // IF THIS IS THE 1ST CARD
                                    authInfo.getCard().getType(),
                                    client.getData().getMap("root").getMap(endpoint).containsKey("card") ? client.getData().getMap("root").getMap(endpoint).getMap("card").getString("") : null,
                                    (authInfo.getCardNo() > -1 ? (cardNoText.substring(0, 6) + "******" +cardNoText.substring(cardNoText.length() - 4)) : cardNumber),
                                    authInfo.getExpiryMonth() + "/" + authInfo.getExpiryYear()
                            ));
                        }
                        // A status code of 110 or more goes to onTxn, which needs a
                        // PointCardCallback delegate. Code 102 on save-card goes to onHistory, and
                        // anything else is confirmed with 2009.
                        if(((TypedMap<String, Object>) response).getMap("root").getMap("status").getInteger("@code") >= 110) {
                            ((PointCardCallback) delegate).onTxn(txnInfo, this);
                        } else{
                            if(client.getUrl().getPath().endsWith("/mpoint/save-card") && ((TypedMap<String, Object>) response).getMap("root").getMap("status").getInteger("@code") == 102) {
                                delegate.onHistory(toResultList(response), client, this);
                            } else {
                                txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_PAYMENT_CONFIRMATION);
                                delegate.onTransaction(txnInfo, 2009, this);
                            }
                        }

                    } else if (client.getUrl().getPath().endsWith("/mpoint/authorize-payment")) {
                        TypedMap<String, Object> root = (TypedMap<String, Object>) response;
                        root = root.getMap("root").getMap("status");
                        boolean callback = false;

                        // Codes 2005, 103, 2000 and 2009 go to handleStatusResponse, and 2084
                        // becomes onHistory; these set callback, which suppresses the generic
                        // confirmation below. Code 100 adds to the account by transaction type.
                        // Code 101 subtracts the price from the balance, and 102 subtracts the
                        // transaction points from the points. All three need accountInfo.
                        switch (root.getInteger("@code")) {
                            case 2005:
                                // The 3D Secure info is created from the response URL and headers
                                // before handleStatusResponse runs its challenge branch.
                                secure3dInfo = new mPoint3DSecureInfo(selectedCard, client.getResponse().getUrl(), client.getHeaders());
                                handleStatusResponse((TypedMap<String, Object>)response, client);
                                callback = true;
                                break;
                            case 103:
                            case 2000:
                            case 2009:
                                handleStatusResponse((TypedMap<String, Object>)response, client);
                                callback = true;
                                break;
                            case 2084:
                                ArrayList<TypedMap<String, Object>> statusList = toResultList(response);
                                delegate.onHistory(statusList, client, this);
                                callback = true;
                                break;
                            case 100:
                                switch (txnInfo.getType()) {
                                    case 40:
                                        if (txnInfo.getReward() != null && txnInfo.getReward().getAmount() > 0) {
                                            accountInfo = new mPointAccountInfo(accountInfo.getID(), accountInfo.getBalance(), new PriceInfo(accountInfo.getPoints().getCountryID(), accountInfo.getPoints().getAmount() + txnInfo.getReward().getAmount(), accountInfo.getPoints().getFormat(), accountInfo.getPoints().getSymbol(), accountInfo.getPoints().getCurrency()));
                                        }
                                        break;
                                    case 100:
                                        accountInfo = new mPointAccountInfo(
                                                accountInfo.getID(),
                                                new PriceInfo(accountInfo.getBalance().getCountryID(), accountInfo.getBalance().getAmount() + txnInfo.getPrice().getAmount(), accountInfo.getBalance().getFormat(), accountInfo.getBalance().getSymbol(), accountInfo.getBalance().getCurrency()),
                                                accountInfo.getPoints()
                                        );
                                        break;
                                    case 102:
                                        accountInfo = new mPointAccountInfo(accountInfo.getID(), accountInfo.getBalance(), new PriceInfo(accountInfo.getPoints().getCountryID(), accountInfo.getPoints().getAmount() + txnInfo.getPoints().getAmount(), accountInfo.getPoints().getFormat(), accountInfo.getPoints().getSymbol(), accountInfo.getPoints().getCurrency()));
                                        break;
                                }
                                break;
                            case 101:
                                accountInfo = new mPointAccountInfo(
                                    accountInfo.getID(),
                                    new PriceInfo(accountInfo.getBalance().getCountryID(), accountInfo.getBalance().getAmount() - txnInfo.getPrice().getAmount(), accountInfo.getBalance().getFormat(), accountInfo.getBalance().getSymbol(), accountInfo.getBalance().getCurrency()),
                                    accountInfo.getPoints()
                                );
                                break;
                            case 102:
                                accountInfo = new mPointAccountInfo(accountInfo.getID(), accountInfo.getBalance(), new PriceInfo(accountInfo.getPoints().getCountryID(), accountInfo.getPoints().getAmount() - txnInfo.getPoints().getAmount(), accountInfo.getPoints().getFormat(), accountInfo.getPoints().getSymbol(), accountInfo.getPoints().getCurrency()));
                                break;
                            default:
                                break;
                        }

                        // A url in the status replaces txnInfo with a copy carrying that URL; all
                        // other fields are kept.
                        if (root.containsKey("url")) {
                            txnInfo = new mPointTxnInfo(
                                    txnInfo.getID(),
                                    txnInfo.getOrderNo(),
                                    txnInfo.getType(),
                                    txnInfo.getEndUserAccountID(),
                                    txnInfo.getLanguage(),
                                    txnInfo.useAutoCapture(),
                                    txnInfo.getMode(),
                                    txnInfo.getPrice(),
                                    txnInfo.getPoints(),
                                    txnInfo.getReward(),
                                    txnInfo.getCountryID(),
                                    txnInfo.getMobile(),
                                    txnInfo.getOperator(),
                                    txnInfo.getEmail(),
                                    txnInfo.getCallbackURL(),
                                    root.getUrl("url"),
                                    txnInfo.getCustomerRef());
                        }
                        // The confirmation state is logged for every 200 answer on this path.
                        // onTransaction is called only when no branch above called back: with 2001
                        // for auto-capture transactions and 2000 otherwise.
                        txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_PAYMENT_CONFIRMATION);
                        if (!callback) {
                            if(txnInfo.useAutoCapture()) {
                                delegate.onTransaction(txnInfo, 2001, this);
                            } else {
                                delegate.onTransaction(txnInfo, 2000, this);
                            }
                        }

                    } else if (client.getUrl().getPath().endsWith("/mpoint/identify")) {
                        handleIdentify((TypedMap<String, Object>) response, client);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/verify-mobile")) {
                        txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_PAYMENT_CONFIRMATION);
                        delegate.onTransaction(txnInfo, 2009, this);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/login")) {
                        handleLogin(response, client);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/get-transaction-history")) {
                        handleTransactionHistory(response);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/get-status")) {
                        handleTxnStatus(response);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/find-address")) {
                        handleFoundAddresses(response, client);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/get-payment-summary")) {
                        handlePaymentSummary(response, client);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/refund")) {
                        handleRefund(toResultList(response), client);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/delete-card") ||
                            client.getUrl().getPath().endsWith("/mpoint/update-card") ||
                            client.getUrl().getPath().endsWith("/mpoint/save-info") ||
                            client.getUrl().getPath().endsWith("/mpoint/save-address") ||
                            client.getUrl().getPath().endsWith("/mpoint/save-settings") ||
                            client.getUrl().getPath().endsWith("/mpoint/transfer") ||
                            client.getUrl().getPath().endsWith("/mpoint/cancel-transfer") ||
                            client.getUrl().getPath().endsWith("/mpoint/delete-account")) {
                        ArrayList<TypedMap<String, Object>> statusList;
                        statusList = toResultList(response);
                        delegate.onHistory(statusList, client, this);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/get-account")) {
                        handleAccountInfo(response);
                    } else if (pspInfo.getURL() != null && client.getUrl().sameFile(pspInfo.getURL()) || pspInfo.urlFound(client.getUrl())) {
                        try {
                            handleStatusResponse((TypedMap<String, Object>) response, client);
                        } catch (ClassCastException ex) {
                            new ThreeDSecureProcessHelper(this).displayRawChallenge(response.toString());
                        }
                    } else if (client.getUrl().getPath().endsWith("/mpoint/3dsecure")) {
                        secure3dInfo = new ThreeDSecureProcessHelper(this).processChallenge((TypedMap<String, Object>) response, client);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/post-status")) {
                        // A status is assembled from the request data's status and error-msg
                        // values and reported like other status lists.
                        final TypedMap<String, Object> formTest = new TypedMap<>();
                        formTest.put("root", new TypedMap<>());
                        formTest.getMap("root").put("status", new TypedMap<>());
                        formTest.getMap("root").getMap("status").put("@code", client.getData().getString("status"));
                        formTest.getMap("root").getMap("status").put("", client.getData().getString("error-msg"));
                        delegate.onHistory(toResultList(formTest), client, this);
                    } else {
                        Log.e("com.caltetia.sdk.mPoint", "Response received from unknown end-point: " + client.getUrl().getPath());
                    }
                } else {
                    // A non-200 answer on these paths carries a challenge. The token is captured,
                    // and pspInfo gets the response's return URL or is created from the challenge
                    // action. An action with @type-id 15 replaces pspInfo with a copy pointing at
                    // the action's URL, method and content type. secure3dInfo ends up as the
                    // result of processChallenge.
                    if (client.getUrl().getPath().endsWith("/mpoint/3dsecure") || client.getUrl().getPath().endsWith("/mpoint/authorize-payment")) {
                        URL url = null;
                        if (authToken == null && ((TypedMap<String, Object>) response).getMap("root").containsKey("token")) {
                            authToken = ((TypedMap<String, Object>) response).getMap("root").getString("token");
                        }

                        if (pspInfo != null && pspInfo.get_returnUrl() == null) {
                            pspInfo = new mPointPSPInfo(pspInfo, ((TypedMap<String, Object>) response).getMap("root").containsKey("return-url") ? ((TypedMap<String, Object>) response).getMap("root").getUrl("return-url") : null);
                        }

                        if (pspInfo == null) {
                            pspInfo = mPointPSPInfo.produceInfo(((TypedMap<String, Object>) response).getMap("root").getMap("parsed-challenge").getMap("action"), ((TypedMap<String, Object>) response).getMap("root").containsKey("return-url") ? ((TypedMap<String, Object>) response).getMap("root").getUrl("return-url") : url);
                        }
                        if (((TypedMap<String, Object>) response).getMap("root").getMap("parsed-challenge") != null && ((TypedMap<String, Object>) response).getMap("root").getMap("parsed-challenge").get("action") instanceof TypedMap && ((TypedMap<String, Object>) response).getMap("root").getMap("parsed-challenge").getMap("action").getInteger("@type-id").intValue() == 15) {
                            String destinationUrlString = ((TypedMap<String, Object>) response).getMap("root").getMap("parsed-challenge").getMap("action").getMap("url")
                                    .getString("");
                            String destinationMethod = ((TypedMap<String, Object>) response).getMap("root").getMap("parsed-challenge").getMap("action").getString("method");
                            String challengeContentType = ((TypedMap<String, Object>) response).getMap("root").getMap("parsed-challenge").getMap("action").getString("content-type");
                            URL returnUrl = ((TypedMap<String, Object>) response).getMap("root").getUrl("return-url");

                            pspInfo = new mPointPSPInfo(
                                    pspInfo.getID(),
                                    pspInfo.getMerchantAccount(),
                                    new URI(destinationUrlString),
                                    destinationMethod,
                                    challengeContentType,
                                    pspInfo.getCardNumber(),
                                    pspInfo.getExpiryMonth(),
                                    pspInfo.getExpiryYear(),
                                    pspInfo.getExpiryYearDigits(),
                                    pspInfo.getCVC(),
                                    pspInfo.getCardHolderName(),
                                    pspInfo.getHiddenFields(),
                                    pspInfo.getCookies(),
                                    pspInfo.getStoreCard(),
                                    pspInfo.getMessage(),
                                    pspInfo.getAcceptURL(),
                                    pspInfo.getCancelURL(),
                                    pspInfo.getDeclineURL(),
                                    pspInfo.getClientinfo(),
                                    pspInfo.getLastName(),
                                    pspInfo.getMode(),
                                    pspInfo.getExternalProfileID(),
                                    returnUrl);
                            pspInfo = new mPointPSPInfo(pspInfo, returnUrl);
                        }

                        secure3dInfo = new mPoint3DSecureInfo(selectedCard, client.getResponse().getUrl(), client.getHeaders());
                        secure3dInfo = new ThreeDSecureProcessHelper(this).processChallenge((TypedMap<String, Object>) response, client);
                    } else if (client.getUrl().getPath().endsWith("/mpoint/payment-method-inquiry")) {
                        handlePaymentMethodInquiry(response, client);
                    } else if (response != null && response instanceof TypedMap) {
                        ArrayList<TypedMap<String, Object>> statusList = toResultList(response);
                        if ("/mpoint/authorize-payment".equalsIgnoreCase(client.getUrl().getPath())) {
                            for (int i = 0; i < statusList.size(); i++) {
                                // The code comes from the entry's status element or from the
                                // digits of its text, and is -1 when neither exists.
                                int code = statusList.get(i).containsKey("@code")
                                        ? statusList.get(i).getMap("status").getInteger("@code").intValue()
                                        : statusList.get(i).containsKey("")
                                        ? Integer.parseInt(statusList.get(i).getString("").replaceAll("[\\D]", ""))
                                        : statusList.get(i).containsKey("status")
                                        ? statusList.get(i).getMap("status").getInteger("@code").intValue() : -1;
                                // Code 33 is checked only when the request path equals
                                // /mpoint/authorize-payment exactly, unlike the suffix checks
                                // above. When the card list holds a WALLET card, an entry is
                                // removed and stored cards are cleared, and the transaction's
                                // end-user account is set to -1.
                                if (code == 33) {
                                    if (cards != null) {
                                        for (int k = 0; k < cards.size(); k++) {
                                            if (cards.get(k).getType() == mPointCardInfo.TYPES.WALLET) {
                                                cards.remove(i);
                                                storedCards = null;
                                                break;
                                            }
                                        }
                                    }
                                    if (txnInfo != null) {
                                        txnInfo.setEndUserAccountID(-1);
                                    }
                                }
                            }
                        }
                        delegate.onHistory(statusList, client, this);
                    } else {
                        // A missing or non-map body is reported as one status with code -1.
                        TypedMap<String, Object> unknownStatus = new TypedMap<>();
                        unknownStatus.put("@code", -1);
                        unknownStatus.put("", "Unknown response recieved from server");
                        ArrayList<TypedMap<String, Object>> statusList = new ArrayList<>();
                        statusList.add(unknownStatus);
                        delegate.onHistory(statusList, client, this);
                    }
                }
            } else {
                // The PSP-info branch below is taken when pspInfo has no hidden fields. It is also
                // taken when pspInfo has a store-card hidden field, its URL path equals the
                // request path and it names no card-number field. With no pspInfo at all, the
                // response is always handled as status or HTML.
                if ((pspInfo == null || pspInfo.getHiddenFields() != null)
                        && (pspInfo == null || pspInfo.getHiddenFields() == null || !pspInfo.getHiddenFields().containsKey("store-card")
                        || !pspInfo.getURL().getPath().equals(client.getUrl().getPath()) || pspInfo.getCardNumber() != null)) {
                    TypedMap<String, Object> parsedResponse = new TypedMap<>();

                    // Only SAXException is absorbed here; other parser exceptions reach the outer
                    // catch and are reported.
                    if (response instanceof String) {
                        try {
                            parsedResponse = HttpClient.parseXmlString(response.toString());
                        } catch (SAXException ex) {
                            // not XML: handled as HTML below
                        }
                    } else {
                        parsedResponse = (TypedMap<String, Object>) response;
                    }

                    // XML with a root element is a status response.
                    if (parsedResponse != null && parsedResponse.size() != 0 && parsedResponse.containsKey("root")) {
                        handleStatusResponse(parsedResponse, client);
                    } else {
                        URL url = parseFormUrl(response.toString(), client);

                        // A form whose action host matches the server is posted through
                        // redirectToPsp; other non-empty pages go to send3dsChallenge.
                        if (url != null && (url.getHost().equals(baseUrl.getHost()) || url.getHost().replace("-", ".").equals(baseUrl.getHost().replace("-", ".")))) {
                            redirectToPsp(url, response.toString());
                        } else if (response.toString().trim().length() > 0) {
                            if (pendingHtml == null) {
                                // Save pending html for redirects during 3D secure flow
                                setPendingHtml(response.toString());
                            }
                            send3dsChallenge(url, response.toString(), client);
                        } else if (pendingHtml != null) {
                            // Empty response body: display pending html
                            new ThreeDSecureProcessHelper(this).displayRawChallenge(pendingHtml);
                        }
                    }
                } else {
                    try {
                        // The body is parsed as XML PSP info; parser failures are reported to the
                        // delegate instead of being thrown.
                        handlePspInfo(HttpClient.parseXmlString(response.toString()), client);
                    } catch (CacheRuntimeException ex) {
                        reportError(ex, client, this);
                    } catch (IOException ex) {
                        reportError(ex, client, this);
                    } catch (ParserConfigurationException ex) {
                        reportError(ex, client, this);
                    } catch (SAXException ex) {
                        reportError(ex, client, this);
                    }
                }
            }
        }catch (Exception ex){
            reportError(ex, client, this);
        }
    }

    /**
     * A mobile element identifies the user, and its country, operator and number go to onPoints.
     * Without it, the status entries go to onHistory.
     */
    public final void handleIdentify(TypedMap<String, Object> response, HttpClient client)
    {
        if ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("mobile") != null) {
            TypedMap<String, Object> mobile = ((TypedMap<String, Object>) ((TypedMap<String, Object>) response.get("root")).get("mobile"));
            delegate.onPoints(mobile.getInteger("@country-id"), mobile.getInteger("@operator-id"), mobile.getLong(""), client, this);
        } else {
            delegate.onHistory(Helpers.toJsonObjectList(((TypedMap<String, Object>) response.get("root")).get("status")), client, this);
        }
    }

    /**
     * Handles the card-list answer to initialize-payment and payment-method-inquiry. It stores the
     * client config and transaction when present, rebuilds cards and logs the transaction in
     * txnMessages. It then calls onAccountCards with stored cards and account, or onCards. txnInfo
     * must be available, from this response or an earlier one.
     */
    public final void handleCardList(Object response, HttpClient client)
            throws MalformedURLException
    {
        TypedMap<String, Object> root = (TypedMap<String, Object>) ((TypedMap<String, Object>) response).get("root");
        ArrayList<TypedMap<String, Object>> cards = Helpers.toJsonObjectList(((TypedMap<String, Object>) root.get("cards")).get("card"));

        if (isLogEnabled(LogLevel.DEBUG)) {
            Log.d("com.caltetia.sdk.mPoint", "mPointClientInfo: " + (TypedMap<String, Object>) root.get("client-config"));
            Log.d("com.caltetia.sdk.mPoint", "mPointTxnInfo: " + ((TypedMap<String, Object>) root.get("transaction")));
            Log.d("com.caltetia.sdk.mPoint", "mPointCardInfo: " + cards);
        }

        if ((TypedMap<String, Object>) root.get("client-config") != null) {
            clientConfig = mPointClientConfig.produceConfig((TypedMap<String, Object>) root.get("client-config"));
        }
        if ((TypedMap<String, Object>) root.get("transaction") != null) {
            txnInfo = mPointTxnInfo.produceInfo((TypedMap<String, Object>) root.get("transaction"));
        }
        this.cards = new ArrayList<>();

        // Device checks use the session context, falling back to the delegate when it is a
        // Context.
        Context context = this.context;
        if (context == null && delegate instanceof Context) {
            context = (Context) delegate;
        }

        // Each entry becomes an mPointCardInfo; entries whose type is null are left out.
        for (int i = 0; i < cards.size(); i++) {
            mPointCardInfo card = mPointCardInfo.produceInfo(cards.get(i));
            mPointCardInfo.STATES state = mPointCardInfo.STATES.ENABLED;
            if (card.getType() != null) {
                // Card states are normally defined by the server, but the availability of the
                // payment method with mPointCardInfo.TYPES ordinal 13 is determined on the device.
                if (card.getType().ordinal() == 13) {
                    // For this type, the card state comes from MobilePayHelper on the device. Any
                    // state other than ENABLED rebuilds the card with that state and with storing
                    // turned off.
                    MobilePayHelper helper = new MobilePayHelper(this);
                    state = helper.getAvailability(context);
                }


                if (state != mPointCardInfo.STATES.ENABLED) {
                    card = new mPointCardInfo(card.getType(), card.getName(), card.getPSPID(), false, card.getPrefixes(), card.getMinLength(), card.getMaxLength(), card.getCVCLength(), state);
                    Log.d("com.caltetia.sdk.mPoint", "State: " + state + " detected for payment method: " + card.getName());
                }

                if (card.getType() != null) {
                    this.cards.add(card);
                }
            }
        }

        // Cleared before the wallet data is read. With a delegate that is not a PointCardCallback,
        // both stay null.
        storedCards = null;
        accountInfo = null;

        // The transaction and the PAYMENT_INITIALIZED state are logged for every card-list answer,
        // so txnInfo must be non-null here.
        txnMessages.logTransaction(txnInfo.getID(), txnInfo.getType(), txnInfo.getOrderNo(), txnInfo.getCountryID(), txnInfo.getPrice().getAmount(), txnInfo.getLanguage());
        txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.PAYMENT_INITIALIZED);

        if (this.cards != null)
            txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.CARDS, "Cards: " + this.cards.size());
        if (delegate instanceof PointCardCallback) {
            // Card-capable delegates get a fresh stored-card list even when the response has none.
            storedCards = new ArrayList<>();
            if (root.containsKey("stored-cards")) {
                ArrayList<TypedMap<String, Object>> storedCardList = Helpers.toJsonObjectList(((TypedMap<String, Object>) root.get("stored-cards")).get("card"));

                if (isLogEnabled(LogLevel.DEBUG))
                    Log.d("com.caltetia.sdk.mPoint", "mPointStoredCards: " + storedCardList);

                for (int i = 0; i < storedCardList.size(); i++) {
                    storedCards.add(mPointStoredCardInfo.produceInfo(storedCardList.get(i)));
                }
                if (storedCards != null)
                    txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.WALLET, "Stored Cards: " + storedCards.size());
            }
            if (root.containsKey("account")) {
                if (isLogEnabled(LogLevel.DEBUG))
                    Log.d("com.caltetia.sdk.mPoint", "mPointStoredCards: " + (TypedMap<String, Object>) root.get("account"));
                accountInfo = mPointAccountInfo.produceInfo((TypedMap<String, Object>) root.get("account"));

                if (accountInfo != null)
                    txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.SVA, "Balance: " + accountInfo.getBalance().getAmount());
            }
            // The wallet view is used when an account exists on a type 40 transaction or when
            // there are stored cards. MOBILEPAY, INVOICE and ANDROIDPAY methods from the card list
            // are then put in front of the stored cards as entries with ID -1, in card-list order.
            if ((accountInfo != null && txnInfo.getType() == 40) || storedCards.size() > 0) {
                ArrayList<mPointStoredCardInfo> ctmp = new ArrayList<>();
                for (mPointCardInfo ca: this.cards) {
                    if (ca.getType() == mPointCardInfo.TYPES.MOBILEPAY || ca.getType() == mPointCardInfo.TYPES.INVOICE || ca.getType() == mPointCardInfo.TYPES.ANDROIDPAY) {
                        ctmp.add(new mPointStoredCardInfo(
                                -1,
                                ca.getPSPID(),
                                false,
                                ca.getType(),
                                ca.getName(),
                                null,
                                null,
                                ca.getState()
                        ));
                    }
                }
                storedCards.addAll(0, ctmp);

                txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_WALLET);
                ((PointCardCallback)delegate).onAccountCards(accountInfo, storedCards, this);
            } else {
                // Without the wallet view, types 100 and 102 drop the first WALLET method from the
                // list before onCards.
                if (txnInfo.getType() == 100 || txnInfo.getType() == 102) {
                    for (int k = 0; k < this.cards.size(); k++) {
                        if (this.cards.get(k).getType() == mPointCardInfo.TYPES.WALLET) {
                            this.cards.remove(k);
                            k = this.cards.size();
                        }
                    }
                }

                txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_CARDS);
                delegate.onCards(this.cards, this);
            }
        } else {
            // A delegate without wallet support gets the plain card list; wallet data in the
            // response is only logged as an error.
            if (root.containsKey("stored-cards") || root.containsKey("account")) {
                Log.e("com.caltetia.sdk.mPoint", "Delegate must implement method: \"displayWallet\" defined by interface \"mPointWalletDelegate\"");
            }
            txnMessages.logState(txnInfo.getID(), mPointTxnMessageInfo.STATES.DISPLAY_CARDS);
            delegate.onCards(this.cards, this);
        }
    }

    /**
     * Reports transaction history first through handleTransactionHistory, then passes account,
     * personal info and stored cards from root to onAccount. A stored-cards value that is a string
     * carries no cards and is skipped, leaving an empty list.
     */
    public final void handleLogin(Object response, HttpClient client)
    {
        if(delegate instanceof PointAccountCallback) {
            handleTransactionHistory(response);
            TypedMap<String, Object> root = (TypedMap<String, Object>)((TypedMap<String, Object>) response).get("root");

            mPointAccountInfo accountInfo = null;
            mPointPersonalInfo userInfo = null;
            if (root.containsKey("account")) {
                if (isLogEnabled(LogLevel.DEBUG))
                    Log.d("com.caltetia.sdk.mPoint", "mPointAccountInfo/mPointPersonalInfo: " + (TypedMap<String, Object>) root.get("account"));
                accountInfo = mPointAccountInfo.produceInfo((TypedMap<String, Object>) root.get("account"));
                userInfo = mPointPersonalInfo.produceInfo((TypedMap<String, Object>) root.get("account"));
            }

            storedCards = new ArrayList<>();
            if(root.containsKey("stored-cards") && !(root.get("stored-cards") instanceof String)) {
                ArrayList<TypedMap<String, Object>> storedCardList = Helpers.toJsonObjectList(((TypedMap<String, Object>) root.get("stored-cards")).get("card"));
                if (isLogEnabled(LogLevel.DEBUG))
                    Log.d("com.caltetia.sdk.mPoint", "mPointStoredCardInfo: " + storedCardList);

                for (int i = 0; i < storedCardList.size(); i++) {
                    storedCards.add(mPointStoredCardInfo.produceInfo(storedCardList.get(i)));
                }
            }

            ((PointAccountCallback) delegate).onAccount(accountInfo, userInfo, storedCards, this);
        } else {
            Log.e("com.caltetia.sdk.mPoint", "Delegate must implement \"handleTransactionHistory\" defined by protocol \"mPointScehemOwnerDelegate\"");
            Log.e("com.caltetia.sdk.mPoint", "Delegate must implement \"handleSucessfullLogin\" defined by protocol \"mPointScehemOwnerDelegate\"");
        }
    }

    public final void handlePspInfo(Object response, final HttpClient client)
    {
        TypedMap<String, Object> root = (TypedMap<String, Object>) ((TypedMap<String, Object>) response).get("root");
        TypedMap<String, Object> data = ((TypedMap<String, Object>) root.get("psp-info"));

        // If the url only holds a path it is prefixed with the protocol and host of the request
        if (((TypedMap<String, Object>) data.get("url")).getString("") != null && !((TypedMap<String, Object>) data.get("url")).getString("").contains("://"))
            ((TypedMap<String, Object>) data.get("url")).put("", client.url.getProtocol() + "://" + client.url.getHost() + ((TypedMap<String, Object>) data.get("url")).getString(""));

        try {
            if (isLogEnabled(LogLevel.DEBUG))
                Log.d("com.caltetia.sdk.mPoint", "mPointPSPInfo: " + data);
            pspInfo = mPointPSPInfo.produceInfo(data);
            // @method must be present; otherwise the exception falls into the catch below and is
            // reported as a malformed URL.
            if (((TypedMap<String, Object>) data.get("url")).getString("@method").equalsIgnoreCase("get")) {
                if (((TypedMap<String, Object>) data.get("url")).containsKey("@type-id")) {
                    if (((TypedMap<String, Object>) data.get("url")).getString("@type-id").equalsIgnoreCase("11")) {

                        // Start payment
                        startPaymentMethod(authInfo.getCard(), authInfo.getDelegate(), client);
                    }
                } else {
                    txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.PSP_REDIRECT, data.toString());
                    sendHttpRequest(pspInfo.getURL(), buildHeaders(), null, username, password);
                }
            } else {
                txnMessages.logMessage(txnInfo.getID(), mPointTxnMessageInfo.STATES.INITIALIZED_WITH_PSP, data.toString());

                // -1 marks a missing card number.
                if (authInfo.getCardNo() == -1 && (authInfo.getCard().getProcessorType() == mPointCardInfo.PROCESSOR_TYPES.APM || authInfo.getCard().getProcessorType() == mPointCardInfo.PROCESSOR_TYPES.WALLET) && authInfo.getCard().getPaymentMethods() == null){
                    startPaymentMethod(authInfo.getCard(), authInfo.getDelegate(), client);
                } else {
                    // The second pass runs before authInfo is masked, so the form gets the full
                    // number. Afterwards only the first six and last four digits remain, so
                    // 4571234512345678 becomes 4571230000005678, and the CVC becomes -1. A number
                    // of six characters or fewer, including -1, becomes 0.
                    payWithCard(authInfo.getCard(), authInfo.getCardNo(), authInfo.getExpiryMonth(), authInfo.getExpiryYear(), authInfo.getCvc(), authInfo.getName(), authInfo.isStoreCard(), authInfo.getDelegate(), authInfo.getValidFromMonth(), authInfo.getValidFromYear(), null, null);
                    String cardNoText = String.valueOf(authInfo.getCardNo());
                    authInfo = new mPointAuthInfo(authInfo.getCard(), cardNoText.length() > 6 ? Long.parseLong((cardNoText.substring(0, 6) + "000000" + cardNoText.substring(cardNoText.length() - 4))) : 0, authInfo.getExpiryMonth(), authInfo.getExpiryYear(), -1, authInfo.getName(), authInfo.isStoreCard(), authInfo.getDelegate(), authInfo.getValidFromMonth(), authInfo.getValidFromYear());
                }
            }
        } catch (NullPointerException ex) {
            // A PSP url that is not a valid URL leaves getURL() null, which fails here.
            reportError(new SqlStateException("Malformed URL: " + ((TypedMap<String, Object>) data.get("url")).getString("")), client, this);
        }
    }

    /**
     * Handled like the initialize-payment card list, including the reset of stored cards and
     * account.
     */
    public void handlePaymentMethodInquiry(Object response, HttpClient client) throws MalformedURLException {
        handleCardList(response, client);
    }

    /**
     * Without a status, the card summary's address becomes billingAddress, with the full name
     * formed by joining first-name and last-name directly. The card's type, mask and expiry, with
     * the selected card's type and token, go to onStoredCard on a PointCardCallback delegate.
     * selectedCard must be set, and the address country ID must be a known COUNTRIES value. A
     * response with a status goes to onHistory.
     */
    public void handlePaymentSummary(Object response, HttpClient client) {

        TypedMap<String, Object> data = (TypedMap<String, Object>) response;
        if ((TypedMap<String, Object>) ((TypedMap<String, Object>)data.get("root")).get("status") == null) {
            CountryConfig.COUNTRIES tempCountry = CountryConfig.COUNTRIES.getValues().get(
                    Integer.parseInt(((TypedMap<String, Object>) ((TypedMap<String, Object>)((TypedMap<String, Object>)data.get("root")).get("card")).get("address")).getString("@country-id"))
            );
            mPointCountryConfig countryConfig = new mPointCountryConfig(tempCountry.getID(), tempCountry.name());
            TypedMap<String, Object> address = (TypedMap<String, Object>) ((TypedMap<String, Object>)((TypedMap<String, Object>)data.get("root")).get("card")).get("address");
            mPointAddressInfo addressInfo = new mPointAddressInfo(countryConfig,
                    address.getString("first-name") + address.getString("last-name"),
                    address.getString("street"),
                    address.getString("postal-code"),
                    address.getString("city"),
                    address.getString("state")
            );
            billingAddress = addressInfo;

            int cardTypeID = ((TypedMap<String, Object>)((TypedMap<String, Object>)data.get("root")).get("card")).getInteger("@type-id");
            int cardID = selectedCard.getType().getID();
            mPointCardInfo.TYPES cardType = selectedCard.getType();
            SparseArray<mPointCardInfo.TYPES> values = mPointCardInfo.TYPES.getValues();
            String realCardID = values.get(((TypedMap<String, Object>)((TypedMap<String, Object>)data.get("root")).get("card")).getInteger("@type-id")).name();
            String cardMask = (((TypedMap<String, Object>)((TypedMap<String, Object>)data.get("root")).get("card")).getString("card-number-mask"));
            String expiryDate = (((TypedMap<String, Object>)((TypedMap<String, Object>)data.get("root")).get("card")).getString("expiry"));

            mPointStoredCardInfo storedCardInfo = new mPointStoredCardInfo(
                    cardTypeID,
                    cardID,
                    false,
                    cardType,
                    realCardID,
                    cardMask,
                    expiryDate,
                    mPointCardInfo.STATES.ENABLED,
                    mPointStoredCardInfo.CHARGE_TYPES.UNKNOWN,
                    selectedCard.getToken()
            );
            // Callback with selected card
            ((PointCardCallback)delegate).onStoredCard(storedCardInfo, this);

        } else {
            delegate.onHistory(toResultList(response), client, this);
        }
    }

    /**
     * Status code 1000 in the first entry is logged as a refund, and 1001 as a cancellation, for
     * the transaction ID in the refund request body. The code is then replaced by the matching
     * message state ID before onHistory. Other codes pass unchanged.
     */
    public final void handleRefund(ArrayList<TypedMap<String, Object>> statusList, HttpClient client)
    {
        int statusCode = ((TypedMap<String, Object>)statusList.get(0).get("status")).getInteger("@code");
        switch (statusCode) {
            case 1000:
                txnMessages.logMessage(((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("refund")).get("transaction")).getInteger("@id"), mPointTxnMessageInfo.STATES.PAYMENT_REFUNDED, statusList.toString());
                ((TypedMap<String, Object>)statusList.get(0).get("status")).put("@code", mPointTxnMessageInfo.STATES.PAYMENT_REFUNDED.getID());
                break;
            case 1001:
                txnMessages.logMessage(((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("refund")).get("transaction")).getInteger("@id"), mPointTxnMessageInfo.STATES.PAYMENT_CANCELLED, statusList.toString());
                ((TypedMap<String, Object>)statusList.get(0).get("status")).put("@code", mPointTxnMessageInfo.STATES.PAYMENT_CANCELLED.getID());
                break;
        }

        delegate.onHistory(statusList, client, this);
    }


    /**
     * Rebuilds sessions through the private Parcel constructor.
     */
    public static final Creator<PaymentSession> CREATOR = new Creator() {
        public PaymentSession createFromParcel(Parcel source)
        {
            return new PaymentSession(source);
        }

        public PaymentSession[] newArray(int size)
        {
            return new PaymentSession[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the session in a fixed order that the Parcel constructor reads back, so both must
     * change together. The delegate must be Parcelable, or an SqlRuntimeException is thrown. hmac,
     * clientInfo, authToken, billingAddress, pendingHtml, context, flag, riskEnabled and the vault
     * fields are not written, so a restored session has them at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeSerializable(baseUrl);
        dest.writeInt(clientId);
        dest.writeInt(accountId);
        if (delegate instanceof Parcelable)
            dest.writeParcelable((Parcelable) delegate, flags);
        else
            throw new SqlRuntimeException("Delegate must implement the Parcelable interface");
        dest.writeSerializable(callbackUrl);
        dest.writeList(cards);
        dest.writeList(storedCards);
        dest.writeParcelable(selectedCard, flags);
        dest.writeParcelable(pspInfo, flags);
        dest.writeParcelable(clientConfig, flags);
        dest.writeParcelable(txnInfo, flags);
        dest.writeParcelable(secure3dInfo, flags);
        dest.writeParcelable(authInfo, flags);
        dest.writeSerializable(language);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(deviceId);
        dest.writeMap(cookies);
        dest.writeParcelable(accountInfo, flags);
        dest.writeSerializable(logLevel);
        dest.writeParcelable(txnMessages, flags);
        dest.writeMap(headers);
    }

    /**
     * Resolves a server path against baseUrl. It uses the base protocol, host and port, the base
     * path followed by the call, and the base query appended; for example, base path /api with
     * query k=v and call /mpoint/pay gives /api/mpoint/pay?k=v. A malformed result is reported to
     * the delegate.
     */
    public final void sendRequest(
        String call, TypedMap<String, String> headers, TypedMap<String, Object> data, String username, String password) {

        URL requestURL;

        try {
            StringBuilder path = new StringBuilder(baseUrl.getPath() + call);

            if (baseUrl.getQuery() != null) {
                path.append("?" + baseUrl.getQuery());
            }

            // A port of -1 in baseUrl means the protocol's default port.
            requestURL = new URL(baseUrl.getProtocol(), baseUrl.getHost(), baseUrl.getPort(), path.toString());
            sendHttpRequest(requestURL, headers, data, username, password);

        } catch (MalformedURLException ex) {
            reportError(new SqlStateException("Malformed URL: " + baseUrl + " with path: " + call), null, this);
        }
    }

    /**
     * Creates one HttpClient per request, with this session as listener. Credentials come from
     * user info in the URL, split at the first colon and removed from the URL. Otherwise the
     * session's own username and password are used whenever both arguments are non-null, so the
     * arguments only act as a switch. With null headers, buildHeaders is used.
     */
    public final void sendHttpRequest(URL url, TypedMap<String, String> headers, TypedMap<String, Object> data, String username, String password) {
        HttpClient client;

        if (url.getUserInfo() != null) {
            int colon = url.getUserInfo().indexOf(":");
            String urlUsername = url.getUserInfo().substring(0, colon);
            String urlPassword = url.getUserInfo().substring(colon + 1);

            try {
                client = new HttpClient(new URL(url.toString().replaceFirst(url.getUserInfo() + "@", "")), this, urlUsername, urlPassword);
            } catch (MalformedURLException e) {
                client = new HttpClient(url, this);
            }

        } else if (username != null && password != null) {
            client = new HttpClient(url, this, this.username, this.password);
        } else {
            client = new HttpClient(url, this);
        }

        // The HttpClient log level is looked up by constant name, so both enums must keep matching
        // names.
        client.logLevel = HttpClient.LogLevel.valueOf(logLevel.name());

        if (headers == null) {
            headers = buildHeaders();
        }

        // Stored values for the host come first, joined by "; ". Cookies already in the header are
        // appended only when their name does not occur in that string; for example, stored a=1
        // with header "a=2; b=3" gives "a=1; b=3". The trailing separator is removed before the
        // header is set.
        if (cookies.containsKey(url.getHost())) {
            StringBuilder builtCookies = new StringBuilder();

            ArrayList<String> sessionCookies = cookies.get(url.getHost());
            for (int i = 0; i < sessionCookies.size(); i++) {
                builtCookies.append(sessionCookies.get(i) + "; ");
            }

            if (headers.containsKey("cookie")) {
                String parsedCookies = builtCookies.toString();
                for (String cookie: headers.getString("cookie").split(";")) {

                    if (!parsedCookies.contains(cookie.substring(0, cookie.indexOf("=")).trim())) {
                        builtCookies.append(cookie.trim() + "; ");
                    }
                }
            }

            // Remove trailing "; " from cookie string
            builtCookies.delete(builtCookies.length() - 2, builtCookies.length());
            headers.put("cookie", builtCookies.toString());
        }

        if (data != null) {
            client.send(headers, data);
        } else {
            client.send(headers, null);
        }
    }

    /**
     * Logs the exception with its stack trace and forwards it to the delegate. client and session
     * are passed through unchanged, and client may be null.
     */
    public final void reportError(final Exception ex, final HttpClient client, final PaymentSession session)
    {
        Log.e("com.caltetia.sdk.mPoint", "Exception thrown in mPoint:", ex);
        delegate.onError(ex, client, session);
    }

    public ArrayList<TypedMap<String, Object>> toResultList(Object response)
    {
        TypedMap<String, Object> root = (TypedMap<String, Object>) response;
        if(root.containsKey("root")) {
            root = (TypedMap<String, Object>) root.get("root");
        }
        ArrayList<TypedMap<String, Object>> resultList = null;
        if (root.get("status") instanceof  ArrayList) {
            resultList = (ArrayList<TypedMap<String, Object>>) root.get("status");
        } else {
            resultList = new ArrayList<>();
            resultList.add(root);
        }
        return resultList;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. The lists and maps are
     * created first because readList and readMap fill existing collections.
     */
    private PaymentSession(Parcel in)
    {
        this.cards = new ArrayList<>();
        this.storedCards = new ArrayList<>();
        this.cookies = new TypedMap<>();
        this.headers = new TypedMap<>();

        this.baseUrl = (URL) in.readSerializable();
        this.clientId = in.readInt();
        this.accountId = in.readInt();
        this.delegate = (PointCallback) in.readParcelable(PointCallback.class.getClassLoader());
        this.callbackUrl = (URL) in.readSerializable();
        in.readList(this.cards, mPointCardInfo.class.getClassLoader());
        in.readList(this.storedCards, mPointStoredCardInfo.class.getClassLoader());
        this.selectedCard = in.readParcelable(mPointCardInfo.class.getClassLoader());
        this.pspInfo = in.readParcelable(mPointPSPInfo.class.getClassLoader());
        this.clientConfig = in.readParcelable(mPointClientConfig.class.getClassLoader());
        this.txnInfo = in.readParcelable(mPointTxnInfo.class.getClassLoader());
        this.secure3dInfo = in.readParcelable(mPoint3DSecureInfo.class.getClassLoader());
        this.authInfo = in.readParcelable(mPointAuthInfo.class.getClassLoader());
        this.language = (Language) in.readSerializable();
        this.username = in.readString();
        this.password = in.readString();
        this.deviceId = in.readString();
        in.readMap(this.cookies, TypedMap.class.getClassLoader());
        this.accountInfo = in.readParcelable(mPointAccountInfo.class.getClassLoader());
        this.logLevel = (LogLevel) in.readSerializable();
        this.txnMessages = in.readParcelable(TransactionLog.class.getClassLoader());
        in.readMap(this.headers, TypedMap.class.getClassLoader());
    }

    /*
      *******************
      * Enumerators
      *******************
      */

    public enum Language
    {
        /**
         * Constant names must match the server's language strings exactly, because buildClientInfo
         * and buildRequestParams use valueOf.
         */
        da,
        gb,
        us,
        no,
        sv
    }

    public enum LogLevel
    {
        /**
         * Each combined constant enables the categories named in it; isLogEnabled defines the
         * matching.
         */
        NONE,
        INFO,
        DEBUG,
        INFO_AND_DEBUG,
        VERBOSE,
        INFO_AND_VERBOSE,
        DEBUG_AND_VERBOSE,
        ALL
    }

    /**
     * Object exposed to page JavaScript as HTMLOUT by onPageFinished. It keeps the session and the
     * URL of the page it was added for.
     */
    public static class JsBridge {
        public PaymentSession owner;
        public String pageUrl;

        public JsBridge(PaymentSession owner, String pageUrl){
            this.owner = owner;
            this.pageUrl = pageUrl;
        }


        /**
         * Called from page JavaScript through the WebView's JavaScript bridge, not on the UI
         * thread. Only HTML containing a status code element is parsed. The head wrapper added in
         * onPageFinished puts the page body at head.body, which goes to handleStatusResponse
         * without an HttpClient. A parse failure is reported and leaves data null, so no status is
         * handled.
         */
        @JavascriptInterface
        public void showHTML(String html) {
            pageUrl.toLowerCase();
            if(html.contains("<status code=")) {
                LinkedHashMap<String, Object> data = null;

                try {
                    data = HttpClient.parseXmlString(html);
                }catch (CacheRuntimeException ex){
                    owner.reportError(ex, null, owner);
                }catch (IOException ex){
                    owner.reportError(ex, null, owner);
                }catch (ParserConfigurationException ex){
                    owner.reportError(ex, null, owner);
                }catch (SAXException ex){
                    owner.reportError(ex, null, owner);
                }

                if (data != null) {
                    TypedMap<String, Object> head = ((TypedMap<String, Object>) data.get("head"));
                    owner.handleStatusResponse((TypedMap<String, Object>) head.get("body"), null);
                }
            }
        }
    }
}
