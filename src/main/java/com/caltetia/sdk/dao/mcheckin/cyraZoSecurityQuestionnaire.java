/*
 * Holds a questionnaire made of a type, a language, a name and an array of security questions.
 * produceInfo reads a parsed map and builds each question through
 * cyraZoSecurityQuestion.produceInfo. writeToParcel and the Parcel constructor move the whole tree
 * through a Parcel, writing each question as its own Parcelable. toMap builds a map with every
 * field nested under "questionnaire". equals, hashCode and toString each rely on the question
 * class's own versions for the array elements.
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

public class cyraZoSecurityQuestionnaire implements Parcelable {

    /**
     * Android rebuilds questionnaires through this creator, which calls the private Parcel
     * constructor; its read order must match writeToParcel.
     */
    public final static Parcelable.Creator<cyraZoSecurityQuestionnaire> CREATOR = new Parcelable.Creator<cyraZoSecurityQuestionnaire>() {
        @Override
        public cyraZoSecurityQuestionnaire createFromParcel(Parcel in) {
            return new cyraZoSecurityQuestionnaire(in);
        }

        @Override
        public cyraZoSecurityQuestionnaire[] newArray(int size) {
            return new cyraZoSecurityQuestionnaire[size];
        }
    };

    /**
     * Uses defaults for absent keys: type -1, language and name null. A missing "questions" key or
     * a null "question" entry both give a zero-length question array, not null.
     */
    public static cyraZoSecurityQuestionnaire produceInfo(TypedMap<String, Object> info,
                                                           HttpClient inscopeHttpClient,
                                                           PlannerContext cyraZoClient) {
        int type = -1;
        if (info.containsKey("type")) {
            type = info.getInteger("type");
        }

        String language = null;
        if (info.containsKey("language")) {
            language = info.getString("language");
        }

        String name = null;
        if (info.containsKey("name")) {
            name = info.getString("name");
        }

        List<cyraZoSecurityQuestion> questions = new ArrayList<>();
        if (info.containsKey("questions")) {
            final TypedMap<String, Object> questionsMap = (TypedMap<String, Object>) info.get("questions");
            final List<TypedMap<String, Object>> questionsTypeMaps = new ArrayList<>();

            if (questionsMap.get("question") != null) {
                // Each element under "question" is parsed with the same clients passed in, so
                // every question is built by cyraZoSecurityQuestion.produceInfo with its
                // defaults.
                final List<TypedMap<String, Object>> questionsTypeMap = Helpers.toJsonObjectList(questionsMap.get("question"));
                for (TypedMap<String, Object> sq : questionsTypeMap)
                    questions.add((cyraZoSecurityQuestion.produceInfo(sq, inscopeHttpClient, cyraZoClient)));
            }
        }

        cyraZoSecurityQuestionnaire answers = new cyraZoSecurityQuestionnaire(
                type,
                language,
                name,
                questions.toArray(new cyraZoSecurityQuestion[questions.size()]));

        return answers;
    }

    private int _type;
    private String _language;
    private String _name;
    private cyraZoSecurityQuestion[] _questions;


    public cyraZoSecurityQuestionnaire(int type, String language, String name, cyraZoSecurityQuestion[] questions) {
        this._type = type;
        this._language = language;
        this._name = name;
        this._questions = questions;
    }

    /**
     * Reads type, language, name and then a count, in the same order writeToParcel wrote them. A
     * count of -1 restores a null array. Each question is read with the question class's loader so
     * its own CREATOR can be found.
     */
    private cyraZoSecurityQuestionnaire(Parcel in) {
        _type = in.readInt();
        _language = in.readString();
        _name = in.readString();

        int count = in.readInt();
        _questions = count < 0 ? null : new cyraZoSecurityQuestion[count];
        for (int index = 0; index< count; index++)
            _questions[index] = (cyraZoSecurityQuestion) in.readParcelable(cyraZoSecurityQuestion.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_type);
        dest.writeString(_language);
        dest.writeString(_name);
        // -1 marks a null array, while 0 marks an empty one; for three questions, 3 is written and
        // then each question is written through its own writeToParcel.
        dest.writeInt(_questions == null ? -1 : _questions.length);
        if (_questions != null)
            for (cyraZoSecurityQuestion sq : _questions)
                dest.writeParcelable(sq, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null)
            return false;

        if (!(o instanceof cyraZoSecurityQuestionnaire))
            return false;

        cyraZoSecurityQuestionnaire other = (cyraZoSecurityQuestionnaire) o;

        if (this._type != other._type)
            return false;

        if (this._language == null ? other._language != null : !this._language.equals(other._language))
            return false;

        if (this._name == null ? other._name != null : !this._name.equals(other._name))
            return false;

        if (!Arrays.equals(this._questions, other._questions))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Type -1 hashes like 0, just as in cyraZoSecurityQuestion. This is consistent with
        // equals.
        result = prime * result + ((_type == -1) ? 0 : _type);
        result = prime * result + ((_language == null) ? 0 : _language.hashCode());
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        // Arrays.hashCode combines each question's own hashCode, so the result changes whenever a
        // contained question changes.
        result = prime * result + Arrays.hashCode(_questions);
        return result;
    }


    public String getLanguage() {
        return _language;
    }

    public String getName() {
        return _name;
    }

    public cyraZoSecurityQuestion[] getQuestions() {
        return _questions;
    }


    public int getType() {
        return _type;
    }

    public void setLanguage(String _language) {
        this._language = _language;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public void setQuestions(cyraZoSecurityQuestion[] _questions) {
        this._questions = _questions;
    }

    public void setType(int type) {
        this._type = type;
    }

    /**
     * Unlike the question class, every scalar field goes inside the nested "questionnaire" map.
     * For example, type 2, language null and name "A" produce a nested map holding only "type" and
     * "name", and the questions key is added only when the array is non-empty.
     */
    public TypedMap<String, Object> toMap() {
        TypedMap<String, Object> m = new TypedMap<String, Object>();
        AppHelpers.putNewMap(m, "questionnaire");
        if (_type != -1) {
            ((TypedMap<String, Object>) m.get("questionnaire")).put("type",_type);
        }

        if (_language != null) {
            ((TypedMap<String, Object>) m.get("questionnaire")).put("language",_language);
        }

        if (_name != null) {
            ((TypedMap<String, Object>) m.get("questionnaire")).put("name",_name);
        }

        if ((null != _questions) && (_questions.length > 0)) {
            List<TypedMap> details = new ArrayList<TypedMap>();
            AppHelpers.putNewMap(((TypedMap) m.get("questionnaire")), "");

            // Each question adds only its inner "question" map. The question_id, text and type
            // that cyraZoSecurityQuestion.toMap puts on its top-level map are therefore not in
            // this list.
            for (cyraZoSecurityQuestion sq : _questions)
                details.add((TypedMap) sq.toMap().get("question"));

            ((TypedMap<String, Object>) m.get("questionnaire")).put("questions", details);
        }

        return m;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // After type, language and name, each question's own toString is wrapped as "( ... ) "
        // inside square brackets.
        buffer.append(AppHelpers.appendToBufferSingle(
                AppHelpers.appendToBuffer(AppHelpers.newBuilder("type = "), this._type, buffer, ", language = "), this._language, buffer, ", name = ")
                .append(this._name).toString());
        buffer.append(", questions = [");
        for (cyraZoSecurityQuestion sq : _questions)
            buffer.append("( " + sq + ") ");
        buffer.append("]");

        return buffer.toString();
    }
}
