/*
 * Coroutine body that decides from a CardInputState whether the payment system requirement is met.
 */
package ui.cardinput;

import O6.p7_2;

import kotlin.Unit;

import card.input.CardInputState;

public final class ValidityCoroutine extends Cn.j_2 implements Kn.n_2 {
    public Object value;
    public final CardInputPresenter owner;

    public ValidityCoroutine(CardInputPresenter cardInputPresenter, An.d_2 continuation) {
        super(2, continuation);
        this.owner = cardInputPresenter;
    }

    @Override
    public final An.d_2 create(Object obj, An.d_2 continuation) {
        ValidityCoroutine validityCoroutine = new ValidityCoroutine(this.owner, continuation);
        // The state received is kept in value, so each run judges the state it was created with.
        validityCoroutine.value = obj;
        return validityCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ValidityCoroutine) create((CardInputState) obj, (An.d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bn.a_2 coroutineSuspended = Bn.a_2.COROUTINE_SUSPENDED;
        p7_2.h(obj);
        CardInputState cardInputState = (CardInputState) this.value;
        // True when the payment system is not required, or when the state has a network icon URL
        // or a non-zero image resource. Example: required, URL null and resource 0 gives false,
        // while the same state with resource 5 gives true.
        return Boolean.valueOf(!this.owner.paymentSystemConfig.isRequired() || cardInputState.networkIconUrl != null || cardInputState.networkImageRes != 0);
    }
}
