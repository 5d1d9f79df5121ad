/*
 * Maps each conditional-formatting rule record to the result of its own copy(), so a stream or
 * list of rules can be duplicated one by one.
 */
package j.a.c.e.c.rules;

import java.util.function.Function;

import org.apache.poi.hssf.record.CFRuleBase;
import org.apache.poi.hssf.record.aggregates.CFRecordsAggregate;

public final class CFRuleCopier implements Function<CFRuleBase, CFRuleBase> {

    public static final CFRuleCopier INSTANCE = new CFRuleCopier();

    public CFRuleCopier() { super(); }

    @Override
    public final CFRuleBase apply(final CFRuleBase record) {
        // A null record throws NullPointerException here.
        return record.copy();
    }
}
