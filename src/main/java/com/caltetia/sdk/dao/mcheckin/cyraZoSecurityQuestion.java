/*
 * Holds one security question (id, text, type, option strings and expected-answer maps) and
 * converts it between three forms. produceInfo builds an instance from a parsed TypedMap.
 * writeToParcel flattens it into a Parcel, and the private Parcel constructor, reached through
 * CREATOR, rebuilds it. toMap turns it back into a TypedMap. The Parcel writer and reader must
 * keep the same field order and the same -1 marker for null arrays. equals and hashCode cover
 * every field and compare arrays element by element.
 */
package com.caltetia.sdk.dao.mcheckin;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class cyraZoSecurityQuestion implements Parcelable {

    /**
     * Android rebuilds instances through this creator, which hands off to the private Parcel
     * constructor, so any change to writeToParcel must be matched there.
     */
    public final static Parcelable.Creator<cyraZoSecurityQuestion> CREATOR = new Parcelable.Creator<cyraZoSecurityQuestion>() {
        @Override
        public cyraZoSecurityQuestion createFromParcel(Parcel in) {
            return new cyraZoSecurityQuestion(in);
        }

        @Override
        public cyraZoSecurityQuestion[] newArray(int size) {
            return new cyraZoSecurityQuestion[size];
        }
    };

    /**
     * Builds a question from a parsed map and uses defaults for absent keys: id 0, text null, type
     * -1, and empty option and answer arrays. For example, a map holding only "text" yields id 0,
     * type -1 and two zero-length arrays, not null arrays.
     */
    public static cyraZoSecurityQuestion produceInfo(TypedMap<String, Object> info,
                                                      HttpClient inscopeHttpClient,
                                                      PlannerContext cyraZoClient) {
        int questionId = 0;
        if (info.containsKey("id")) {
            questionId = info.getInteger("id");
        }

        String questionText = null;
        if (info.containsKey("text")) {
            questionText = info.getString("text");
        }

        int questionType = -1;
        if (info.containsKey("type")) {
            questionType = info.getInteger("type");
        }

        List<String> options = new ArrayList<>();
        if (info.containsKey("options")) {
            final TypedMap<String, Object> optionsMap = (TypedMap<String, Object>) info.get("options");
            final List<TypedMap<String, Object>> questionsTypeMaps = new ArrayList<>();

            if (optionsMap.get("option") != null) {
                final List<TypedMap<String, Object>> questionsTypeMap = Helpers.toJsonObjectList(optionsMap.get("option"));
                for ( int index = 0; index < questionsTypeMap.size(); index++ ) {
                    // Each option entry is itself a map, and String.valueOf stores that map's
                    // whole string form as the option text.
                    options.add(String.valueOf(questionsTypeMap.get(index)));
                }
            }
        }

        List<TypedMap<String, Object>> expectedAnswers = new ArrayList<>();
        if (info.containsKey("expected-answers")) {
            final TypedMap<String, Object> optionsMap = (TypedMap<String, Object>) info.get("expected-answers");
            // When "expected-answer" is present, the entire "expected-answers" map is stored as a
            // single element, so the answer array holds either zero maps or one.
            if (optionsMap.get("expected-answer") != null) {
                expectedAnswers.add(optionsMap);
            }
        }

        cyraZoSecurityQuestion question =
                new cyraZoSecurityQuestion(
                        questionText,
                        questionType,
                        options.toArray(new String[options.size()]),
                        expectedAnswers.toArray(new TypedMap[expectedAnswers.size()]));
        // The constructor always starts the id at 0, so the parsed id is applied afterwards.
        question.setQuestionId(questionId);

        return question;
    }

    private int _questionId;
    private String _questionText;
    private int _questionType;
    private String[] _options;
    private TypedMap[] _expectedAnswers;

    /**
     * The id starts at 0; callers needing another id must call setQuestionId afterwards.
     */
    public cyraZoSecurityQuestion(String questionText,
                                   int questionType,
                                   String[] options,
                                   TypedMap[] expectedAnswers) {
        this._questionId = 0;
        this._questionText = questionText;
        this._questionType = questionType;
        this._options = options;
        this._expectedAnswers = expectedAnswers;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A count of -1 restores a null
     * array, while 0 gives an empty one. For example, a written count of 2 is followed by two
     * strings read into a new two-slot array. Each answer map is created empty and then filled by
     * readMap using this class's loader.
     */
    private cyraZoSecurityQuestion(Parcel in) {
        _questionId = in.readInt();
        _questionText = in.readString();
        _questionType = in.readInt();

        int optionCount = in.readInt();
        _options = optionCount < 0 ? null : new String[optionCount];
        for (int index = 0; index< optionCount; index++)
            _options[index] = in.readString();

        int answerCount = in.readInt();
        _expectedAnswers = answerCount < 0 ? null : new TypedMap[answerCount];
        for (int index = 0; index< answerCount; index++)
            in.readMap(_expectedAnswers[index] = new TypedMap(), cyraZoSecurityQuestion.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_questionId);
        dest.writeString(_questionText);
        dest.writeInt(_questionType);

        // -1 marks a null array so the reader can tell it apart from an empty one.
        dest.writeInt(_options == null ? -1 : _options.length);
        if (_options != null)
            for (String option : _options)
                dest.writeString(option);

        // Each answer map goes through writeMap, matching the readMap call in the Parcel
        // constructor.
        dest.writeInt(_expectedAnswers == null ? -1 : _expectedAnswers.length);
        if (_expectedAnswers != null)
            for (TypedMap answer : _expectedAnswers)
                dest.writeMap(answer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null)
            return false;

        if (!(o instanceof cyraZoSecurityQuestion))
            return false;

        cyraZoSecurityQuestion other = (cyraZoSecurityQuestion) o;

        if (this._questionId != other._questionId)
            return false;

        if (this._questionText == null ? other._questionText != null : !this._questionText.equals(other._questionText))
            return false;

        if (this._questionType != other._questionType)
            return false;

        if (!Arrays.equals(this._options, other._options))
            return false;

        if (!Arrays.equals(this._expectedAnswers, other._expectedAnswers))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // An id or type of -1 contributes 0, the same as a real 0. Equal objects still hash alike,
        // and such pairs only collide; for example, type -1 and type 0 give the same term.
        result = prime * result + ((_questionId == -1) ? 0 : _questionId);
        result = prime * result + ((_questionText == null) ? 0 : _questionText.hashCode());
        result = prime * result + ((_questionType == -1) ? 0 : _questionType);
        result = prime * result + Arrays.hashCode(_options);
        result = prime * result + Arrays.hashCode(_expectedAnswers);
        return result;
    }

    public TypedMap[] getExpectedAnswers() {
        return _expectedAnswers;
    }

    public String[] getOptions() {
        return _options;
    }

    public int getQuestionId() {
        return _questionId;
    }

    public String getQuestionText() {
        return _questionText;
    }

    public int getQuestionType() {
        return _questionType;
    }

    public void setExpectedAnswers(TypedMap[] _expectedAnswers) {
        this._expectedAnswers = _expectedAnswers;
    }

    public void setOptions(String[] _options) {
        this._options = _options;
    }

    public void setQuestionId(int _questionId) {
        this._questionId = _questionId;
    }

    public void setQuestionText(String _questionText) {
        this._questionText = _questionText;
    }

    public void setQuestionType(int _questionType) {
        this._questionType = _questionType;
    }

    /**
     * Puts id, text and type directly on the returned map under "question_id", "text" and "type".
     * Options and expected answers go inside the nested map read back from the "question" key. A
     * value of -1 or null leaves its key out, but produceInfo's default id of 0 is still written.
     */
    public TypedMap<String, Object> toMap() {
        TypedMap<String, Object> m = new TypedMap<String, Object>();
        AppHelpers.putNewMap(m, "question");
        if (_questionId != -1) {
            m.put("question_id",_questionId);
        }

        if (_questionText != null) {
            m.put("text",_questionText);
        }

        if (_questionType != -1) {
            m.put("type",_questionType);
        }

        // A null or empty array adds no "options" key. Otherwise the values are copied into a new
        // List before being stored.
        if ((null != _options) && (_options.length > 0)) {
            List<String> data = new ArrayList<String>();
            AppHelpers.putNewMap(m, "options");
            for (String value : _options)
                data.add(value);
            ((TypedMap<String, Object>) m.get("question")).put("options", data);
        }

        // Expected answers follow the same rule as options and land under "expectedAnswers" in the
        // nested map.
        if ((null != _expectedAnswers) && (_expectedAnswers.length > 0)) {
            List<TypedMap> data = new ArrayList<TypedMap>();
            AppHelpers.putNewMap(m, "");
            for (TypedMap value : _expectedAnswers)
                data.add(value);
            ((TypedMap<String, Object>) m.get("question")).put("expectedAnswers", data);
        }

        return m;
    }

    @Override
    public String toString() {
        // After the scalar fields, lists every option and then every expected answer, each as "(
        // value) " inside square brackets.
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppHelpers.appendToBufferSingle(
                AppHelpers.appendToBuffer(AppHelpers.newBuilder("question-id = "), this._questionId, buffer, ", question-text = "), this._questionText, buffer, ", question-type = ")
                .append(this._questionType).toString());

        buffer.append(", options = [");
        for ( int index = 0; index < _options.length; index++ )
            buffer.append(AppHelpers.newBuilder("( ").append(_options[index]).append(") ")
                    .toString());
        buffer.append("]");


        buffer.append(", expected_answers = [");
        for ( int index = 0; index < _expectedAnswers.length; index++ )
            buffer.append(AppHelpers.newBuilder("( ").append(_expectedAnswers[index]).append(") ")
                    .toString());
        buffer.append("]");
        return buffer.toString();
    }
}
