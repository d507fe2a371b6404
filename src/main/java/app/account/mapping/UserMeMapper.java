package app.account.mapping;

import com.evvivel.api2.entities.masterlock.Me;
import com.evvivel.api2.entities.masterlock.ProfessionsAttribute;
import com.evvivel.api2.entities.masterlock.Profile;
import com.evvivel.core_db.model.ClientDetailsModel;

public class UserMeMapper {

    public Me toMe(ClientDetailsModel entity) {
        // Read where SetupPayload.toUserModel stores them: first and last name in phone and street,
        // e-mail in country, company in state, services in tags, the business id in syncTime.
        Me userMe = new Me();
        Profile profile = new Profile();
        profile.setFirstName(entity.getPhone());
        profile.setLastName(entity.getStreet());
        userMe.setEmail(entity.getCountry());
        // Array size equals the professions list size, so each slot is filled once per distinct
        // profession.
        ProfessionsAttribute[] professionAttributes = new ProfessionsAttribute[entity.getTags().size()];
        // Every profession shares the same company and business id from the entity.
        for (String profession : entity.getTags()) {
            ProfessionsAttribute professionsAttribute = new ProfessionsAttribute();
            professionsAttribute.setTitle(profession);
            professionsAttribute.setCompany(entity.getState());
            if (entity.getSyncTime() != null) {
                professionsAttribute.setBusinessId(entity.getSyncTime());
            }
            // indexOf returns the first match, so duplicate profession titles overwrite one slot
            // and leave later slots null. Example: ["A","A"] fills index 0 twice and index 1 stays
            // null.
            professionAttributes[entity.getTags().indexOf(profession)] = professionsAttribute;
        }
        profile.setProfessionsAttributes(professionAttributes);
        userMe.setProfile(profile);
        return userMe;
    }

    /** The name MasterLockMappers calls. */
    public Me entityFromModel(ClientDetailsModel entity) {
        return toMe(entity);
    }
}
