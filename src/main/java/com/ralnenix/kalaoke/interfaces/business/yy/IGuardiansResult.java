package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;

import java.util.List;

/**
 * Guardians added to a YY room.
 */
public interface IGuardiansResult {

    List<IYYGuardiansModel> getGuardians();
}
