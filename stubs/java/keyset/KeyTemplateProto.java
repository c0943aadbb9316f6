package keyset;

import com.google.crypto.tink.shaded.protobuf.k_2;
import com.google.crypto.tink.shaded.protobuf.w_2;

/**
 * Tink's KeyTemplate message: the key type URL, the key format bytes and the output prefix type.
 * v() starts a builder; o/p/q set type URL, value and prefix type (R8 names).
 */
public final class KeyTemplateProto {
    public String typeUrl = "";
    public k_2 value;
    public PrefixType outputPrefixType = PrefixType.UNKNOWN_PREFIX;

    public static w_2 v() {
        return new w_2(new KeyTemplateProto());
    }

    public static void o(KeyTemplateProto template, String typeUrl) {
        template.typeUrl = typeUrl;
    }

    public static void p(KeyTemplateProto template, k_2 value) {
        template.value = value;
    }

    public static void q(KeyTemplateProto template, PrefixType prefixType) {
        template.outputPrefixType = prefixType;
    }

    public PrefixType getOutputPrefixType() {
        return outputPrefixType;
    }
}
