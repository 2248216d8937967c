/*
 * Coroutine body that passes the presenter's start icon to its action handler.
 */
package ui.cardinput;

import O6.p7_2;

import kotlin.Unit;

import app.util.ActionHandler;

/**
 * Has two parameters. invoke builds a new instance through create for each call and runs it with
 * Unit as the resume value, so no state carries over between runs.
 */
public final class ActionCoroutine extends Cn.j_2 implements Kn.n_2 {
    public final CardInputPresenter owner;

    public ActionCoroutine(CardInputPresenter cardInputPresenter, An.d_2 continuation) {
        super(2, continuation);
        this.owner = cardInputPresenter;
    }

    @Override
    public final An.d_2 create(Object obj, An.d_2 continuation) {
        // Drops the first argument. Each run reads the presenter's current handler and props when
        // it executes.
        return new ActionCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ActionCoroutine) create((gp.z_2) obj, (An.d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bn.a_2 coroutineSuspended = Bn.a_2.COROUTINE_SUSPENDED;
        p7_2.h(obj);
        CardInputPresenter cardInputPresenter = this.owner;
        ActionHandler actionHandler = cardInputPresenter.actionHandler;
        // With no handler set, the run does nothing and still completes with Unit.
        if (actionHandler != null) {
            actionHandler.handleAction(cardInputPresenter.props.style.start);
        }
        return Unit.INSTANCE;
    }
}
