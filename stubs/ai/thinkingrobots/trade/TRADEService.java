// Stand-in for the service framework's annotation: marks a method that the registry can call by name.
package ai.thinkingrobots.trade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TRADEService {
}
