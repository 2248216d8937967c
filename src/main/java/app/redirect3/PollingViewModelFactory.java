/*
 * Produces objects by passing the stored Dependencies to one of three factory singletons chosen by
 * kind. In invoke, 0 uses PollingDependenciesFactory, 1 uses ResultDependenciesFactory and any
 * other value uses ErrorDependenciesFactory. The constructor stores the dependencies the same way
 * for every kind.
 */
package app.redirect3;

import Kn.a_2;

import androidx.lifecycle.g0_2;

import app.deps.Dependencies;

import app.error3.ErrorDependenciesFactory;

import app.result.ResultDependenciesFactory;

public final class PollingViewModelFactory implements a_2 {
    public final int kind;
    public final Dependencies provider;

    public PollingViewModelFactory(Dependencies dependencies, int i) {
        this.kind = i;
        // Every branch assigns provider identically; reading each factory's static instance field
        // also triggers that class's static initialization if it has not yet run.
        switch (i) {
            case 1:
                this.provider = dependencies;
                ResultDependenciesFactory resultDependenciesFactory = ResultDependenciesFactory.INSTANCE;
                break;
            case 2:
                this.provider = dependencies;
                ErrorDependenciesFactory errorDependenciesFactory = ErrorDependenciesFactory.FACTORY;
                break;
            default:
                this.provider = dependencies;
                PollingDependenciesFactory pollingDependenciesFactory = PollingDependenciesFactory.INSTANCE;
                break;
        }
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Dependencies dependencies = this.provider;
        // Each factory result is cast to g0_2, so a factory that returns another type fails here
        // with ClassCastException.
        switch (i) {
            case 0:
                PollingDependenciesFactory pollingDependenciesFactory = PollingDependenciesFactory.INSTANCE;
                return (g0_2) pollingDependenciesFactory.invoke(dependencies);
            case 1:
                ResultDependenciesFactory resultDependenciesFactory = ResultDependenciesFactory.INSTANCE;
                return (g0_2) resultDependenciesFactory.invoke(dependencies);
            // Kind 2 and every value above it reach ErrorDependenciesFactory.
            default:
                ErrorDependenciesFactory errorDependenciesFactory = ErrorDependenciesFactory.FACTORY;
                return (g0_2) errorDependenciesFactory.invoke(dependencies);
        }
    }
}
