package json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.internal.Excluder;

import java.util.List;
import java.util.Map;

/**
 * Gson under the names the app calls it by: e, toJson and serialize write JSON; b, fromJson and
 * deserialize read it, the class first.
 */
public final class JsonSerializer {
    public final Gson gson;

    public JsonSerializer() {
        this.gson = new Gson();
    }

    /**
     * GsonBuilder.create() as R8 inlined it. The flags are serializeNulls,
     * complexMapKeySerialization, htmlSafe and useJdkUnsafe; the int (a policy R8 turned into a
     * number), the excluder, the instance creators and the factory lists are the builder's
     * defaults and are not passed on.
     */
    public JsonSerializer(Excluder excluder, FieldNamingStrategy fieldNamingStrategy, Map instanceCreators,
                          boolean serializeNulls, boolean complexMapKeySerialization, boolean htmlSafe,
                          boolean useJdkUnsafe, int longSerializationPolicy, List factories,
                          List hierarchyFactories, List allFactories, ToNumberStrategy objectToNumberStrategy,
                          ToNumberStrategy numberToNumberStrategy, List reflectionFilters) {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingStrategy(fieldNamingStrategy)
                .setObjectToNumberStrategy(objectToNumberStrategy)
                .setNumberToNumberStrategy(numberToNumberStrategy);
        if (serializeNulls) {
            builder.serializeNulls();
        }
        if (complexMapKeySerialization) {
            builder.enableComplexMapKeySerialization();
        }
        if (!htmlSafe) {
            builder.disableHtmlEscaping();
        }
        if (!useJdkUnsafe) {
            builder.disableJdkUnsafe();
        }
        this.gson = builder.create();
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public String e(Object value) {
        return gson.toJson(value);
    }

    public String serialize(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public <T> T b(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public <T> T deserialize(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
