/*
 * Holds two untyped fields, holder and extra, whose meaning is fixed by the constructor used;
 * every method casts them to the types it expects, so a method only works on an instance built
 * with the matching constructor. Its largest job is parsing a WebVTT buffer: it skips the header,
 * reads STYLE blocks into CSS styles and reads cues against those styles. It also configures
 * closed caption tracks and feeds caption user data to them, and counts per-key locks. Further
 * jobs are filtering a parsed manifest, caching a map snapshot, reading work tags from a database
 * and forwarding replies, errors and session failures over a channel.
 */
package app.subtitles;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.lifecycle.C_2;
import androidx.work.impl.WorkDatabase;

import availability.AvailabilityChecker;

import sources.EmptyBundleSource;

import channel.CallChannel;
import channel.JsonCodec;
import channel.Reply;
import channel.StandardCodec;

import charset.TextCharsets;

import checks.NullCheck;

import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.flutter.AdjustSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import cues.CueList;

import datasource.SourceHandle;
import datasource.SourceInputStream;

import dbutil.QueryRunner;

import errors.ErrorWrapper;

import extractor.CaptionReader;
import extractor.SampleOutput;
import extractor.TrackProvider;

import futures.ResultFuture;

import handlers.CallHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import locks.CountedLock;

import media.MediaParseException;
import media.MimeTypeUtil;
import media.TrackFormat;
import media.TrackFormatBuilder;

import mediautil.ColorParser;
import mediautil.Logger;
import mediautil.ParsableBytes;
import mediautil.Transformer;

import messages.ApiError;
import messages.ResultCallback;

import messenger.MessageSource;

import offline.FilterableManifest;

import operation.OperationState;

import org.json.JSONObject;

import pools.LockPool;

import query.BoundQuery;

import requests.RequestKey;

import strings.TextNormalizer;

import subtitle.ParsedSubtitle;
import subtitle.TextParser;

import support.SharedUtil;

import ts.TrackIdGenerator;

import upstream.ManifestParser;

import webvtt.CssParser;
import webvtt.CssStyle;
import webvtt.CueHeaderParser;
import webvtt.CueInfo;
import webvtt.WebvttUtil;

import work.FailureState;
import work.Operation;
import work.SuccessState;

public final class SubtitleHandler implements ManifestParser, Operation, OnCompleteListener, OnSessionTrackingFailedListener, TextParser, ResultCallback {
    /**
     * Holder and extra mean different things per instance, e.g. a WebVTT byte buffer and CSS
     * parser, a lock map and lock pool, or a channel and nothing.
     */
    public Object holder;
    public Object extra;

    // The variant picks which pair of objects is held.
    public SubtitleHandler(int variant) {
        // Any variant not listed falls to the default pair of a ReentrantLock and a LinkedHashMap.
        switch (variant) {
            case 6:
                this.holder = new C_2();
                this.extra = new ResultFuture();
                // Runs only after both fields are set, because registerListener casts holder and
                // extra and would fail on nulls.
                registerListener(Operation.IN_PROGRESS);
                return;
            case 10:
                this.holder = new SparseIntArray();
                this.extra = AvailabilityChecker.INSTANCE;
                return;
            case 12:
                // Extra stays null here, which is what getCachedMap needs to build its snapshot on
                // the first call.
                this.holder = new HashMap<>();
                return;
            case 13:
                // The byte buffer and CSS parser that parseWebvtt casts holder and extra to.
                this.holder = new ParsableBytes();
                this.extra = new CssParser();
                return;
            case 17:
                this.holder = new HashMap<>();
                this.extra = new HashMap<>();
                return;
            case 18:
                this.holder = new HashMap<>();
                // The map of counted locks and the pool that releaseLock recycles emptied locks
                // into.
                this.extra = new LockPool(1);
                return;
            default:
                this.holder = new ReentrantLock();
                this.extra = new LinkedHashMap<>();
                return;
        }
    }

    public SubtitleHandler(SourceHandle source) {
        this.holder = source;
        this.extra = new EmptyBundleSource();
    }

    /**
     * Generic pairing for the methods that take caller-supplied objects, such as a wrapped parser
     * with a filter list for loadTransformed, or a method name with a sender for
     * onSessionTrackingFailed.
     */
    public SubtitleHandler(Object executor, Object inputQueue) {
        this.holder = executor;
        this.extra = inputQueue;
    }

    // Same as the two-argument form, but with the arguments swapped.
    public SubtitleHandler(Object extraValue, Object holderValue, boolean swapped) {
        // The boolean only selects this overload; its value is never read.
        this.extra = extraValue;
        this.holder = holderValue;
    }

    // Sets up a channel on the messenger; variant 15 is the text input channel.
    public SubtitleHandler(MessageSource messenger, int variant) {
        // Each branch keeps the new channel in holder and routes incoming calls to a CallHandler
        // built around this instance, differing only in channel name, codec and handler code.
        switch (variant) {
            case 15:
                {
                    CallHandler handler = new CallHandler(this, 20);
                    CallChannel callChannel = new CallChannel(messenger, "flutter/textinput", JsonCodec.INSTANCE, null);
                    this.holder = callChannel;
                    callChannel.setHandler(handler);
                    return;
                }
            default:
                {
                    CallHandler handler = new CallHandler(this, 16);
                    CallChannel callChannel = new CallChannel(messenger, "flutter/platform_views_2", StandardCodec.INSTANCE, null);
                    this.holder = callChannel;
                    callChannel.setHandler(handler);
                    return;
                }
        }
    }

    /**
     * One output slot per caption format; slots stay null until configureCaptionTracks fills them,
     * so it must run before parseHeader passes the array on.
     */
    public SubtitleHandler(List closedCaptionFormats) {
        this.holder = closedCaptionFormats;
        this.extra = new SampleOutput[closedCaptionFormats.size()];
    }

    /**
     * Both fields stay null.
     */
    public SubtitleHandler() {}

    /**
     * Returns a fresh map with the text under "text" and the selection and composing index pairs
     * under their key names, e.g. text "abc" with selection 1 to 2.
     */
    public static HashMap createTextEditingState(int selectionBase, int selectionExtent, int composingBase, int composingExtent, String text) {
        HashMap map = new HashMap();
        map.put("text", text);
        SharedUtil.putPair(selectionBase, map, "selectionBase", selectionExtent, "selectionExtent");
        SharedUtil.putPair(composingBase, map, "composingBase", composingExtent, "composingExtent");
        return map;
    }

    @Override
    public final void sendReply(ArrayList message) {
        // The list in holder is changed in place: the message goes in front of what it already
        // holds, and the whole list is sent.
        ArrayList events = (ArrayList) this.holder;

        events.add(0, message);
        ((Reply) this.extra).reply(events);
    }

    @Override
    public final void onDetach() {}

    @Override
    public Object loadTransformed(Uri uri, SourceInputStream input) throws IOException {
        FilterableManifest manifest = (FilterableManifest)((ManifestParser)this.holder).loadTransformed(uri, input);
        List list = (List)this.extra;
        if (list != null && !list.isEmpty()) {
            manifest = manifest.copy(list);
        }
        return manifest;
    }

    public void parseHeader(long dataTimestampUs, ParsableBytes data) {
        // The header needs two 4-byte ints and one byte, 4 + 4 + 1 = 9 bytes; with fewer nothing
        // is read.
        if (data.bytesLeft() < 9) {
            return;
        }
        final int userDataStartCode = data.readInt();
        final int userIdentifier = data.readInt();
        final int userDataTypeCode = data.readUnsignedByte();
        // Only when all three fields equal these fixed values is the rest handed to the caption
        // outputs; otherwise the 9 bytes stay consumed and nothing else happens.
        if (userDataStartCode == 434 && userIdentifier == 1195456820 && userDataTypeCode == 3) {
            CaptionReader.consume(dataTimestampUs, data, (SampleOutput[])this.extra);
        }
    }

    @Override
    public void parseWebvtt(byte[] inputBuffer, int offset, int length, Transformer output) {
        ParsableBytes webvttData = (ParsableBytes) this.holder;
        // Limit and position are set so reads cover exactly offset to offset + length, e.g. offset
        // 4 and length 10 read bytes 4 to 13.
        webvttData.reset(inputBuffer, offset + length);
        webvttData.setPosition(offset);

        List<CssStyle> styles = new ArrayList<>();

        try {
            // A bad header line surfaces as an unchecked IllegalArgumentException wrapping the
            // parse error.
            WebvttUtil.validateHeaderLine(webvttData);
        } catch (MediaParseException e) {
            throw new IllegalArgumentException(e);
        }

        // Skips the rest of the header block; TextUtils.isEmpty also treats the null from end of
        // input as empty, so the loop stops there too.
        while (!TextUtils.isEmpty(webvttData.readLine(TextCharsets.UTF_8))) {}

        List<CueInfo> subtitles = new ArrayList<>();
        while (true) {
            int position = 0;
            int nextTag = -1;
            // Each branch sets nextTag to 0 to 3, so this loop peeks at exactly one line.
            while (nextTag == -1) {
                // The start of the peeked line is kept so the rewind below lets each block handler
                // reread its own first line.
                position = webvttData.position;
                String line = webvttData.readLine(TextCharsets.UTF_8);
                if (line == null) {
                    nextTag = 0; // END_OF_INPUT
                } else if ("STYLE".equals(line)) {
                    nextTag = 2; // STYLE
                } else {
                    nextTag = line.startsWith("NOTE") ? 1 : 3; // COMMENT : CUE
                }
            }
            webvttData.setPosition(position);
            if (nextTag == 0) { // END_OF_INPUT
                // End of input is the only way out of the outer loop other than an exception.
                com.bumptech.glide.e_2.b0(new CueList(subtitles), output);

                return;
            } else if (nextTag == 1) { // COMMENT
                // A NOTE block is dropped up to its blank line.
                while (!TextUtils.isEmpty(webvttData.readLine(TextCharsets.UTF_8))) {}
            } else if (nextTag == 2) { // STYLE
                // Styles must precede all cues, because each cue is parsed against the styles
                // gathered so far.
                if (!subtitles.isEmpty()) {
                    throw new IllegalArgumentException("A style block was found after the first cue.");
                }
                webvttData.readLine(TextCharsets.UTF_8); // consume the STYLE tag

                // Collecting selectors.
                CssParser cssParser = (CssParser) this.extra;
                StringBuilder styleInput = cssParser.stringBuilder;
                // The shared builder is cleared so leftovers from an earlier block can't leak into
                // tokens.
                styleInput.setLength(0);
                int selectorsStart = webvttData.position;

                while (!TextUtils.isEmpty(webvttData.readLine(TextCharsets.UTF_8))) {}

                byte[] buffer = webvttData.data;
                int blockEnd = webvttData.position;

                ParsableBytes input = cssParser.input;
                // The CSS reader shares the same bytes but its limit is the end of the STYLE
                // block, so rules can't read into the next block.
                input.reset(buffer, blockEnd);
                input.setPosition(selectorsStart);

                List<CssStyle> localStyles = new ArrayList<>();

                // Each pass parses one rule; the first malformed selector or missing '{' ends the
                // loop and drops any rules after it in the block.
                while (true) {
                    CssParser.skipWhitespaceAndComments(input);
                    String targetTagName = null;
                    // Reading five bytes advances past "::cue" even when it doesn't match, and a
                    // non-match leaves the target null.
                    if (input.bytesLeft() >= 5 && "::cue".equals(input.readString(5, TextCharsets.UTF_8))) {
                        int previousPosition = input.position;
                        String token = CssParser.parseNextToken(input, styleInput);
                        if (token == null) {
                            targetTagName = null;
                        } else if ("{".equals(token)) {
                            input.setPosition(previousPosition);
                            targetTagName = "";
                        } else {
                            if ("(".equals(token)) {
                                // Scans forward for ')' and stops just past it, so i - 1 is its
                                // index; for "::cue(c.loud)" the text read is "c.loud".
                                int contentStartIndex = input.position;
                                int contentEndIndex = input.limit;
                                int i = contentStartIndex;
                                boolean reachedEndOfComment = false;
                                while (i < contentEndIndex && !reachedEndOfComment) {
                                    reachedEndOfComment = ((char) input.data[i]) == ')';
                                    i += 1;
                                }
                                int outPosition = i - 1;
                                targetTagName = input.readString(outPosition - input.position, TextCharsets.UTF_8).trim();
                            }
                            // Check the final token of the selector is ')'.
                            token = CssParser.parseNextToken(input, styleInput);
                            // Any token other than ')' here voids the whole selector.
                            if (!")".equals(token)) {
                                targetTagName = null;
                            }
                        }
                    }
                    // Any selector failure or a missing '{' ends rule parsing for this block.
                    if (targetTagName == null || !"{".equals(CssParser.parseNextToken(input, styleInput))) {
                        break;
                    }
                    // Each int property starts at -1 for unset, and each target field starts empty
                    // before the selector fills them in.
                    CssStyle styleBuilder = new CssStyle();
                    styleBuilder.targetId = "";
                    styleBuilder.targetTag = "";
                    styleBuilder.targetClasses = Collections.emptySet();
                    styleBuilder.targetVoice = "";
                    styleBuilder.fontFamily = null;
                    styleBuilder.hasFontColor = false;
                    styleBuilder.hasBackgroundColor = false;
                    styleBuilder.lineThrough = -1;
                    styleBuilder.underline = -1;
                    styleBuilder.bold = -1;
                    styleBuilder.italic = -1;
                    styleBuilder.fontSizeUnit = -1;
                    styleBuilder.rubyPosition = -1;
                    styleBuilder.combineUpright = false;

                    if (!"".equals(targetTagName)) {
                        // A bracketed part of the selector names a voice.
                        int rangeIndex = targetTagName.indexOf('[');
                        if (rangeIndex != -1) {
                            // The bracket part is matched on its own, and the tag text is cut at
                            // '[', so "c.loud[x]" keeps "c.loud" for the steps below.
                            Matcher matcher = CssParser.VOICE_NAME_PATTERN.matcher(targetTagName.substring(rangeIndex));
                            if (matcher.matches()) {
                                String voice = matcher.group(1);
                                styleBuilder.targetVoice = voice;
                            }
                            targetTagName = targetTagName.substring(0, rangeIndex);
                        }
                        // The -1 limit keeps trailing empty pieces; "c#intro.loud" gives
                        // ["c#intro", "loud"], so tag "c", id "intro" and class set {loud}.
                        String[] nameAndClasses = targetTagName.split("\\.", -1);
                        String selectorName = nameAndClasses[0];
                        int idSeparatorIndex = selectorName.indexOf('#');
                        if (idSeparatorIndex != -1) {
                            styleBuilder.targetTag = selectorName.substring(0, idSeparatorIndex);
                            styleBuilder.targetId = selectorName.substring(idSeparatorIndex + 1);
                        } else {
                            styleBuilder.targetTag = selectorName;
                        }

                        if (nameAndClasses.length > 1) {
                            int classCount = nameAndClasses.length;
                            Logger.checkArgument(classCount <= nameAndClasses.length);
                            styleBuilder.targetClasses = new HashSet<>(Arrays.asList(Arrays.copyOfRange(nameAndClasses, 1, classCount)));
                        }
                    }

                    boolean blockEnded = false;
                    String property = null;
                    // Reads declarations until '}' or the end of the block.
                    while (!blockEnded) {
                        int previousPosition = input.position;
                        property = CssParser.parseNextToken(input, styleInput);
                        blockEnded = property == null || "}".equals(property);
                        if (!blockEnded) {
                            // The peeked token is pushed back so the property name is read from
                            // its start.
                            input.setPosition(previousPosition);
                            CssParser.skipWhitespaceAndComments(input);
                            String propertyName = CssParser.parseIdentifier(input, styleInput);
                            // Without a name followed by ':' the declaration is not applied and
                            // the loop resumes from the current position.
                            if (!"".equals(propertyName) && ":".equals(CssParser.parseNextToken(input, styleInput))) {
                                CssParser.skipWhitespaceAndComments(input);
                                StringBuilder valueBuilder = new StringBuilder();
                                String propertyValue = null;
                                boolean valueEnded = false;
                                // Value tokens are joined until ';' or '}', which is pushed back;
                                // running out of input makes the value null so nothing is applied.
                                while (!valueEnded) {
                                    int valuePosition = input.position;
                                    String part = CssParser.parseNextToken(input, styleInput);
                                    if (part == null) {
                                        propertyValue = null;
                                        valueEnded = true;
                                    } else if ("}".equals(part) || ";".equals(part)) {
                                        input.setPosition(valuePosition);
                                        propertyValue = valueBuilder.toString();
                                        valueEnded = true;
                                    } else {
                                        valueBuilder.append(part);
                                    }
                                }

                                if (propertyValue != null && !"".equals(propertyValue)) {
                                    int valueEndPosition = input.position;
                                    String secondToken = CssParser.parseNextToken(input, styleInput);
                                    // A ';' is consumed here while a '}' is pushed back; a value
                                    // followed by anything else is discarded.
                                    if (";".equals(secondToken) || "}".equals(secondToken)) {
                                        // A closing brace is left for the block loop to read.
                                        if ("}".equals(secondToken)) {
                                            input.setPosition(valueEndPosition);
                                        }
                                        // Unknown properties, and keyword values other than the
                                        // ones checked, leave the defaults unchanged.
                                        if ("color".equals(propertyName)) {
                                            styleBuilder.fontColor = ColorParser.parseCssColor(propertyValue, true);
                                            styleBuilder.hasFontColor = true;
                                        } else if ("background-color".equals(propertyName)) {
                                            styleBuilder.backgroundColor = ColorParser.parseCssColor(propertyValue, true);
                                            styleBuilder.hasBackgroundColor = true;
                                        } else if ("ruby-position".equals(propertyName)) {
                                            if ("over".equals(propertyValue)) {
                                                styleBuilder.rubyPosition = 1; // RUBY_POSITION_OVER
                                            } else if ("under".equals(propertyValue)) {
                                                styleBuilder.rubyPosition = 2; // RUBY_POSITION_UNDER
                                            }
                                        } else if ("text-combine-upright".equals(propertyName)) {
                                            // True for "all" or any value starting with "digits",
                                            // e.g. "digits 2".
                                            styleBuilder.combineUpright = "all".equals(propertyValue) || propertyValue.startsWith("digits");
                                        } else if ("text-decoration".equals(propertyName)) {
                                            if ("underline".equals(propertyValue)) {
                                                styleBuilder.underline = 1; // UNDERLINE
                                            }
                                        } else if ("font-family".equals(propertyName)) {
                                            styleBuilder.fontFamily = TextNormalizer.normalize(propertyValue);
                                        } else if ("font-weight".equals(propertyName)) {
                                            if ("bold".equals(propertyValue)) {
                                                styleBuilder.bold = 1; // BOLD
                                            }
                                        } else if ("font-style".equals(propertyName)) {
                                            if ("italic".equals(propertyValue)) {
                                                styleBuilder.italic = 1; // ITALIC
                                            }
                                        } else if ("font-size".equals(propertyName)) {
                                            int fontSizeUnit = -1;
                                            String fontSizeRaw = TextNormalizer.normalize(propertyValue);
                                            // Group 1 holds the number and group 2 the unit, so a
                                            // match of "1.5em" gives fontSizeUnit 2 and fontSize
                                            // 1.5.
                                            Matcher matcher = CssParser.FONT_SIZE_PATTERN.matcher(fontSizeRaw);
                                            if (!matcher.matches()) {
                                                Logger.warn("WebvttCssParser", "Invalid font-size: '" + propertyValue + "'.");
                                            } else {
                                                String unit = matcher.group(2);
                                                switch (unit) {
                                                    case "%":
                                                        fontSizeUnit = 3; // FONT_SIZE_UNIT_PERCENT
                                                        break;
                                                    case "em":
                                                        fontSizeUnit = 2; // FONT_SIZE_UNIT_EM
                                                        break;
                                                    case "px":
                                                        fontSizeUnit = 1; // FONT_SIZE_UNIT_PIXEL
                                                        break;
                                                    default:
                                                        // Any unit other than the three handled throws.
                                                        throw new IllegalStateException();
                                                }
                                                styleBuilder.fontSizeUnit = fontSizeUnit;

                                                String number = matcher.group(1);
                                                styleBuilder.fontSize = Float.parseFloat(number);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Only rules closed by '}' are kept, so a rule cut off by the block end is
                    // dropped.
                    if ("}".equals(property)) {
                        localStyles.add(styleBuilder);
                    }
                }

                // Styles become visible to cues only once the whole block is parsed.
                styles.addAll(localStyles);
            } else if (nextTag == 3) { // CUE
                Pattern cueHeaderPattern = CueHeaderParser.CUE_HEADER_PATTERN;
                Charset utf8 = TextCharsets.UTF_8;

                String currentLine = webvttData.readLine(utf8);
                CueInfo cueInfo;

                if (currentLine == null) {
                    cueInfo = null;
                } else {
                    Matcher cueHeaderMatcher = cueHeaderPattern.matcher(currentLine);
                    // A first line that matches the timing header pattern means the cue has no id.
                    if (cueHeaderMatcher.matches()) {
                        // The cue has no id; this line is its header.
                        cueInfo = CueHeaderParser.parseCue(null, cueHeaderMatcher, webvttData, styles);
                    } else {
                        // If the second line doesn't match either, both lines stay consumed and no
                        // cue is added.
                        cueInfo = null;
                        // The first line was the cue id; the header follows.
                        String payloadLine = webvttData.readLine(utf8);
                        if (payloadLine != null) {
                            cueHeaderMatcher = cueHeaderPattern.matcher(payloadLine);
                            if (cueHeaderMatcher.matches()) {
                                cueInfo = CueHeaderParser.parseCue(currentLine.trim(), cueHeaderMatcher, webvttData, styles);
                            }
                        }
                    }
                }

                // Unparsable cues are skipped rather than ending the parse.
                if (cueInfo != null) {
                    subtitles.add(cueInfo);
                }
            }
        }
    }

    @Override
    public final void sendEvent(ApiError adjustEvent) {
        ArrayList eventOutput = ErrorWrapper.wrap(adjustEvent);
        ((Reply)this.extra).reply(eventOutput);
    }

    @Override
    public ParsedSubtitle decodeBuffer(byte[] data, int offset, int length) {
        return SharedUtil.parseToSubtitle(this, data, offset, length);
    }

    /**
     * Builds one track per caption format, in list order, and keeps each output in the matching
     * array slot for parseHeader.
     */
    public void configureCaptionTracks(TrackProvider extractorOutput, TrackIdGenerator nextId) {
        for (int i = 0; i < ((SampleOutput[])this.extra).length; i++) {
            // A new id must be generated before trackId and formatId are read for this track.
            nextId.generateNewId();
            nextId.checkInitialized();
            int nextTrackIndex = nextId.trackId;
            SampleOutput output = extractorOutput.track(nextTrackIndex, 3);
            TrackFormat inputFormat = (TrackFormat)((List)this.holder).get(i);
            String mimeType = inputFormat.sampleMimeType;

            boolean isCaptionMimeType = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            // Only the two CEA caption MIME types pass this check.
            Logger.checkCondition("Invalid closed caption MIME type provided: " + mimeType, isCaptionMimeType);

            TrackFormatBuilder formatBuilder = new TrackFormatBuilder();
            nextId.checkInitialized();
            formatBuilder.id = (String) nextId.formatId;

            formatBuilder.sampleMimeType = MimeTypeUtil.normalizeMimeType(mimeType);
            formatBuilder.selectionFlags = inputFormat.selectionFlags;
            formatBuilder.language = inputFormat.language;
            formatBuilder.accessibilityChannel = inputFormat.accessibilityChannel;
            formatBuilder.initializationData = inputFormat.initializationData;
            // Apart from the new id and normalized MIME type, the format copies the input's
            // selection flags, language, accessibility channel and initialization data.
            output.setFormat(new TrackFormat(formatBuilder));

            ((SampleOutput[])this.extra)[i] = output;
        }
    }

    /**
     * Synchronized so the snapshot is built once; later changes to the map in holder are not
     * reflected in it.
     */
    public synchronized Map getCachedMap() {
        if (this.extra == null) {
            this.extra = Collections.unmodifiableMap(new HashMap((HashMap) this.holder));
        }

        return (Map) this.extra;
    }

    public ArrayList getTagsForWorkSpec(String workSpecId) {
        BoundQuery statement = BoundQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        // A null id is bound as SQL NULL, and "=" never matches NULL, so the result is an empty
        // list.
        if (workSpecId == null) statement.bindNull(1); else statement.bindString(1, workSpecId);
        WorkDatabase database = (WorkDatabase) this.holder;

        database.b();
        Cursor cursor = QueryRunner.query(database, statement, false);
        // The finally block closes the cursor and releases the statement even if reading fails.
        try {
            ArrayList tags = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Object obj;
                // Null tags are kept as null entries in the list.
                if (cursor.isNull(0)) {
                    obj = null;
                } else {
                    obj = cursor.getString(0);
                }
                tags.add(obj);
            }

            return tags;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Forwards every state to holder but settles the future only on success or failure; any other
     * state leaves it pending.
     */
    public final void registerListener(OperationState listener) {
        ((C_2)this.holder).f(listener);

        if (listener instanceof SuccessState) {
            ((ResultFuture) this.extra).set((SuccessState) listener);
        } else if (listener instanceof FailureState) {
            ((ResultFuture) this.extra).setException(((FailureState) listener).throwable);
        }
    }

    /**
     * The count change, removal and recycling run under this instance's monitor; the unlock runs
     * after leaving it, on the lock fetched inside.
     */
    public void releaseLock(String key) {
        CountedLock lock;
        synchronized (this) {
            lock = (CountedLock) ((HashMap) this.holder).get(key);
            NullCheck.checkNotNull(lock, "Argument must not be null");
            int interestedThreads = lock.interestedThreads;
            // Releasing a key with a count below 1 is rejected before anything changes.
            if (interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key + ", interestedThreads: " + lock.interestedThreads);
            }
            interestedThreads--;
            lock.interestedThreads = interestedThreads;
            // E.g. a count of 2 drops to 1 and the entry stays; a count of 1 drops to 0, so the
            // entry is removed and returned to the pool.
            if (interestedThreads == 0) {
                CountedLock removed = (CountedLock) ((HashMap) this.holder).remove(key);
                if (!removed.equals(lock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lock + ", but actually removed: " + removed + ", safeKey: " + key);
                }

                ((LockPool) this.extra).recycle(removed);
            }
        }
        lock.lock.unlock();
    }

    @Override
    public final void onComplete(Task task) {
        ((Map) ((android.support.v4.media.session.p_2) this.extra).e).remove((RequestKey) this.holder);
    }

    @Override
    public final void onSessionTrackingFailed(AdjustSessionFailure sessionFailureResponse) {
        HashMap map = new HashMap();
        map.put("message", sessionFailureResponse.message);
        map.put("timestamp", sessionFailureResponse.timestamp);
        map.put("adid", sessionFailureResponse.adid);
        map.put("willRetry", Boolean.toString(sessionFailureResponse.willRetry));
        JSONObject jsonResponse = sessionFailureResponse.jsonResponse;
        if (jsonResponse != null) {
            map.put("jsonResponse", jsonResponse.toString());
        }

        AdjustSdk channelSender = (AdjustSdk) this.extra;
        // With no channel attached the event is dropped; holder names the method invoked.
        if (channelSender.channel != null) {
            channelSender.channel.invokeMethod((String) this.holder, map, null);
        }
    }
}
