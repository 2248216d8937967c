/*
 * Turns an animation map into FlexScreenType.AnimationParams. A function supplied by the caller
 * maps the type string to an AnimationType, so which names are accepted depends on that function.
 */
package app.bottomsheet.animation;

import app.bottomsheet.parser.AnimationParser;

import kotlin.jvm.functions.Function1;

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType;

import java.util.Map;

public final class AnimationParamsParser implements AnimationParser {
    // Reads "type" and "duration" (300 by default); null when the type is missing or not recognized.
    public static FlexScreenType.AnimationParams parseAnimationParams(
            Map animation,
            Function1 animationTypeParser) {
        Object typeValue = animation.get("type");
        // A type that is not a String, for example a number, is treated as missing.
        String typeString = typeValue instanceof String ? (String) typeValue : null;
        if (typeString != null) {
            FlexScreenType.AnimationType type = (FlexScreenType.AnimationType) animationTypeParser.invoke(typeString);
            // If the parser gives null for an unknown name, the method also returns null.
            if (type != null) {
                Object durationObject = animation.get("duration");
                Number durationValue = durationObject instanceof Number ? (Number) durationObject : null;
                // Any Number is cut to a long, so a duration of 250.9 becomes 250. A value that is
                // not a Number is treated like an absent one.
                long duration = durationValue != null ? durationValue.longValue() : 300L;
                return new FlexScreenType.AnimationParams<>(type, duration);
            }
        }
        return null;
    }
}
