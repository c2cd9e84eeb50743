/*
 * Predicate that passes a list only when it is non-null and has at least one element, so null and
 * empty lists both yield false.
 */
package app.chat.repository;

import java.util.List;

import rx.functions.Func1;

/**
 * 检查会话数据有效性
 */
public class NonEmptyListFilter implements Func1<List, Boolean> {
    public final ConversationManager manager;

    public NonEmptyListFilter(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(List list) {
        return list != null && !list.isEmpty();
    }
}
