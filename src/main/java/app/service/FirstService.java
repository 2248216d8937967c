/*
 * Final BaseService subclass declaring nothing, so everything it does comes from BaseService.
 */
package app.service;

import base.BaseService;

public final class FirstService extends BaseService {
}
