// Stand-in for ActiveAndroid's @Column annotation: marks a model field as a table column with its constraints.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /** What SQLite does when a row breaks a constraint (the "ON CONFLICT" clause). */
    enum ConflictAction {
        ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
    }

    String name();

    boolean notNull() default false;

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    /** Groups this column joins; the columns of one group are unique together. */
    String[] uniqueGroups() default {};

    /** Conflict action per entry of uniqueGroups, at the same index. */
    ConflictAction[] onUniqueConflicts() default {};
}
