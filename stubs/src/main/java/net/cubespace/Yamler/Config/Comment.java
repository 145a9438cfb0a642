// Stand-in for the Yamler library's @Comment (not served): the line written above a field's key.
package net.cubespace.Yamler.Config;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {
    String value();
}
