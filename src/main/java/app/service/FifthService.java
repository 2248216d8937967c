/*
 * Final BaseService subclass with no members of its own; IndexedProvider index 2 creates it.
 */
package app.service;

import base.BaseService;

public final class FifthService extends BaseService {
}
