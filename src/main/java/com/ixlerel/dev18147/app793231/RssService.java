package com.ixlerel.dev18147.app793231;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.a.a.XmlParseException;
import com.a.a.XmlParser;
import com.a.a.a.Rule;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

/**
 * Process action to fetch and parse RSS xml data.
 */
public class RssService extends IntentService {
    /**
     * Counts requests between the FEED_STARTING broadcast and the decrement after
     * feedWriter.finish(); FEED_PROCESSED is sent only when it returns to 0.
     */
    private static int activeRequests = 0;
	/**
	 * Static so onDestroy can reach the parser of the request in progress; it is cleared at the
	 * end of each request.
	 */
	private static XmlParser<FeedWriter> activeParser;

	private long channelId = -1;
    private String url = "";

	/**
	 * Null until onCreate has run; showToast drops the message before then.
	 */
	private Handler handler = null;

    public RssService() {
        super("RssService");
    }

	final class ToastRunnable implements Runnable {
		String message;

		public ToastRunnable(String message) {
			this.message = message;
		}

		@Override
		public final void run() {
			Toast.makeText(RssService.this, message, Toast.LENGTH_SHORT).show();
		}
	}

	private void showToast(String message) {
		if (handler == null) return;
		handler.post(new ToastRunnable(message));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so this Handler posts toasts there rather than on the
		// worker thread running onHandleIntent.
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		// Drops the static reference before the service goes away so no later request sees this
		// parser.
		if (activeParser != null) {
			activeParser.continueParsing = false;
			activeParser = null;
		}
		super.onDestroy();
	}

    private FeedWriter feedWriter = null;

	private RuleBuilder ruleBuilder = new RuleBuilder();

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras;

        extras = intent.getExtras();
        // Reset for each intent; getString can still leave it null when the URL extra is absent.
        url = "";

        if (extras != null) {
            // Bundle.getLong gives 0 when CHANNEL_ID is missing, so channel 0 is then used for the
            // stored date and the delete.
            channelId = extras.getLong("CHANNEL_ID");
            url = extras.getString("URL");

            boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT");
            final boolean flickrActivity = extras.getBoolean("FLICKR_ACTIVITY", false);

            ContentResolver contentResolver;
            PushbackInputStream inputStream = null;

            HttpResponse httpResponse;

            InputStream responseStream = null;
            // Set once a feed has been fetched and parsed in full; an error status reads no feed.
            boolean feedRead = false;

            // Tell listeners that this feed is being loaded
            Intent packageIntent = new Intent();
            packageIntent.setAction("com.ixlerel.dev18147.app793231.intent.action.FEED_STARTING");
            packageIntent.addCategory(Intent.CATEGORY_DEFAULT);
            packageIntent.putExtra("URL", url);
            packageIntent.putExtra("STARTING", true);
            sendBroadcast(packageIntent);

            // Remember when this channel was last refreshed
            activeRequests++;
            // Taken before the writer starts; the same value is stored as the refresh date and
            // used as the cutoff in the delete below.
            String lastUpdate = DateUtils.currentTimestamp();
            String channelLastUpdateKey = String.valueOf(channelId);
            SharedPreferences prefs = getSharedPreferences("com.ixlerel.dev18147.app793231.RssRefreshDates", MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.putString(channelLastUpdateKey, lastUpdate);
                    // commit() writes synchronously on this worker thread; its result is ignored.
                    editor.commit();
                }
            }

            if (!flickrActivity) {
                // Start feed writer
                boolean bPinterest = url != null && !url.equals("") && (url.contains("www.pinterest.com"));
                contentResolver = getContentResolver();
                feedWriter = new FeedWriter(contentResolver, this.channelId, mediaSupport, bPinterest);
                feedWriter.start();

                // Connect to Internet
                HttpClient httpClient;

                // System properties are process-wide, and the Flickr branch sets this one to a
                // different string; the client's USER_AGENT parameter is set separately below.
                System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.ixlerel.dev18147.app793231)");
                httpClient = new DefaultHttpClient();
                HttpParams params = httpClient.getParams();

                try {
                    HttpGet getRequest;
                    getRequest = new HttpGet(url);
                    // Socket read timeout in milliseconds
                    int socketTimeout = 10000;
                    // Only the read timeout is set, 10000 ms while waiting for data; connecting
                    // uses the client's default.
                    params.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
                    params.setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (com.ixlerel.dev18147.app793231)");
                    HttpClientParams.setRedirecting(params, true);
                    httpResponse = httpClient.execute(getRequest);
                    HttpEntity entity;

                    entity = httpResponse.getEntity();
                    responseStream = entity.getContent();

                    // Read encoding type
                    Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
                        responseStream = new GZIPInputStream(responseStream);

                    // Parse XML feed data. Check for possible runtime exception during parsing...
                    try {
                        // Wrap the 'normal' InputStream in a PushbackInputStream, so that
                        // we can 'unread()' what we have read in order to determine the
                        // type of object we're dealing with
                        final SkippingInputStream skippingInputStream = new SkippingInputStream(responseStream);
                        // Capacity 1024 equals the probe buffer below; unreading more than the
                        // capacity throws IOException.
                        inputStream = new PushbackInputStream(skippingInputStream, 1024);

                        // Read the first 1024 bytes to search for markers
                        final byte[] buffer = new byte[1024];
                        // One read may return fewer than 1024 bytes, or -1 for an empty body;
                        // markers beyond what it returned are not seen and the fallback below
                        // applies.
                        final int bytesRead = inputStream.read(buffer);
                        // Decodes all 1024 bytes with the default charset, including unfilled
                        // zeros after bytesRead; the markers are ASCII, so the test only matches
                        // ASCII-compatible encodings.
                        final String bufferStr = new String(buffer);
                        boolean bRdf = bufferStr.contains("<rdf:RDF");
                        boolean bAtom = bufferStr.contains("<feed");
                        boolean bRss = bufferStr.contains("<rss");

                        // Nothing to unread when read returned -1 or 0.
                        if (bytesRead > 0) {
                            // Un-read whatever we have read above to that the underlying InputSource
                            // can operate from the beginning again
                            inputStream.unread(buffer, 0, bytesRead);
                        }

                        if (!bRdf && !bAtom && !bRss) {
                            // Nothing detected. Try both Atom and RSS
                            bAtom = true;
                            bRss = true;
                        }

						final ArrayList<Rule> ruleList = new ArrayList<Rule>();
                        // Rules are added in the order RDF, RSS, Atom, and a feed matching several
                        // markers gets all of them.
                        if (bRdf) {
                            ruleBuilder.addRule(ruleList, new RuleBuilder.RdfRule(), mediaSupport, true);
                            ruleBuilder.addRule(ruleList, new RuleBuilder.RdfExtraRule(), mediaSupport, true);
                        }
                        if (bRss) {
                            ruleBuilder.addRule(ruleList, new RuleBuilder.RssRule(mediaSupport), mediaSupport, true);
                        }
                        if (bAtom) {
                            ruleBuilder.addRule(ruleList, new RuleBuilder.AtomRule(), mediaSupport, true);
                        }

						final Rule[] rules = ruleList.toArray(new Rule[ruleList.size()]);
						// Stored before parsing starts so onDestroy can reach it while parse(...)
						// runs.
						activeParser = new XmlParser<FeedWriter>(rules);
						activeParser.parse(inputStream, feedWriter);
						feedRead = httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
                    } catch (XmlParseException e) {
                        // Process this error in the current UI thread context to show details to user
                        showToast(getString(R.string.error_parsing_xml));
                    } catch (Exception e) {
                        showToast(getString(R.string.error_parsing_xml));
                    } finally {
                        // Close current underlying connection
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (responseStream != null) {
                            responseStream.close();
                        }
                    }
                } catch (UnknownHostException e) {
                    showToast(getString(R.string.unable_to_resolve_host));
                } catch (IOException e) {
                    showToast(e.getMessage());
                } catch (IllegalArgumentException e) {
                    // HttpGet rejects a malformed URL string with IllegalArgumentException.
                    showToast(e.getMessage());
                } catch (IllegalStateException e) {
                    showToast(getString(R.string.invalid_url_unable_to_process_data));
                } finally {
                    // Closes the connection, also when the response stream was never closed.
                    httpClient.getConnectionManager().shutdown();
                }
            } else {
                // Start feed writer
                contentResolver = getContentResolver();
                // Flickr path: media support forced on and the Pinterest flag off; redirects are
                // disabled below and only the RSS rule is used, with no format probe.
                feedWriter = new FeedWriter(contentResolver, this.channelId, true, false);
                feedWriter.start();

                // Connect to Internet
                HttpClient httpClient;

                System.setProperty("httpclient.useragent", "com.ixlerel.dev18147.app793231");
                httpClient = new DefaultHttpClient();
                HttpParams params = httpClient.getParams();

                try {
                    HttpGet getRequest;

                    getRequest = new HttpGet(url);

                    int socketTimeout = 10000;
                    params.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
                    HttpClientParams.setRedirecting(params, false);

                    httpResponse = httpClient.execute(getRequest);
                    HttpEntity entity;

                    entity = httpResponse.getEntity();
                    responseStream = entity.getContent();

                    // Read encoding type
                    Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
                        responseStream = new GZIPInputStream(responseStream);

                    // Parse XML feed data. Check for possible runtime exception during parsing...
                    try {
                        // No SkippingInputStream here and nothing is read ahead, so the pushback
                        // buffer is never used.
                        inputStream = new PushbackInputStream(responseStream, 1024);

						final ArrayList<Rule> ruleList = new ArrayList<Rule>();
                        // The last flag is false here, where the other branch passes true.
                        ruleBuilder.addRule(ruleList, new RuleBuilder.RssRule(true), true, false);
						final Rule[] rules = ruleList.toArray(new Rule[ruleList.size()]);
						activeParser = new XmlParser<FeedWriter>(rules);
						activeParser.parse(inputStream, feedWriter);
						feedRead = httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
                    } catch (XmlParseException e) {
                        // Process this error in the current UI thread context to show details to user
                        showToast(getString(R.string.error_parsing_xml));
                    } catch (Exception e) {
                        showToast(getString(R.string.error_parsing_xml));
                    } finally {
                        // Close current underlying connection
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (responseStream != null) {
                            responseStream.close();
                        }
                    }
                } catch (UnknownHostException e) {
                    showToast(getString(R.string.unable_to_resolve_host));
                } catch (IOException e) {
                    showToast(e.getMessage());
                } catch (IllegalArgumentException e) {
                    showToast(e.getMessage());
                } catch (IllegalStateException e) {
                    showToast(getString(R.string.invalid_url_unable_to_process_data));
                } finally {
                    // Closes the connection, also when the response stream was never closed.
                    httpClient.getConnectionManager().shutdown();
                }
            }

            // Complete the writing process
            feedWriter.finish();
            // Reached after any caught fetch or parse failure too, so the counter is decremented
            // and FEED_PROCESSED can still be sent.
            activeRequests--;

            boolean removeItemsNotInFeed = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);

            if (removeItemsNotInFeed && feedRead) {
                // Remove all entries in this channel whose last update is older than this refresh
                // This ensures that existing entries that have been updated is not removed
                contentResolver = getContentResolver();
                String[] whereArgs = new String[] {String.valueOf(channelId), lastUpdate};
                contentResolver.delete(RssContract.EntryContract.CONTENT_LIST_URI,
                        "channel_id= ? AND last_update < ?",
                        whereArgs);
            }

            // Send broadcast intent that processing has been done once no request is pending
            if (activeRequests == 0) {
                packageIntent = new Intent();

                packageIntent.setAction("com.ixlerel.dev18147.app793231.intent.action.FEED_PROCESSED");
                packageIntent.addCategory(Intent.CATEGORY_DEFAULT);
                packageIntent.putExtra("URL", url);
                packageIntent.putExtra("STARTING", false);
                sendBroadcast(packageIntent);
            }

			// Cleared at the end of each request so the finished parser is not kept by the static
			// field.
			activeParser = null;
        }
    }

    /**
     * Input stream whose skip() falls back to read() when the underlying stream skips nothing.
     */
    private static final class SkippingInputStream extends FilterInputStream {

        public SkippingInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long s) throws IOException {
            // Zero or negative requests skip nothing.
            if (s <= 0) {
                return 0;
            }
            long skipped = 0;
            while (skipped < s) {
                long amt = in.skip(s - skipped);
                if (amt == 0) {
                    if (read() == -1) {
                        break;
                    } else {
                        amt = 1;
                    }
                }
                skipped += amt;
            }
            return skipped;
        }
    }
}
